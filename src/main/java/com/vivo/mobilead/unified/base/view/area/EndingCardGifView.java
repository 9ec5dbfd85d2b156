/*
 * Gif view for the ending card. On a click it builds an Analysis carrying the store parameters and
 * click area that NativeManager derives from the view, then passes it to the widget click
 * listener. The constructor hands the size to GifView and sets three text fields through
 * StringDecoder.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import obfuscation.runtime.core.strings.decoder.StringDecoder;

public class EndingCardGifView extends GifView implements S3View {
    private String labelText;
    private String hintText;
    private String tagText;
    public EndingCardGifView(Context context, int size) {
        super(context, size);
        labelText = StringDecoder.decode(new byte[]{}, 100);
        hintText = StringDecoder.decode(new byte[]{}, 54);
        tagText = StringDecoder.decode(new byte[]{}, 4);
    }

    @Override
    public void onClick(View view) {
        // This blank Analysis is what gets sent if the chain below throws. The assignment happens
        // only after both NativeManager calls have succeeded.
        Analysis analysis = new Analysis();
        try{
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                    Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(view))
                    .setArea(NativeManager.from().getArea(view));
        }catch (Throwable th){

        }
        // The null check comes after the Analysis is built, so without a listener that work is
        // wasted but harmless.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
