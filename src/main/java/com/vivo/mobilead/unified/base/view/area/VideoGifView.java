/*
 * Gif view used in the video ad. On a click it builds an Analysis from the stored touch
 * coordinates and the clicked view, then forwards it to the widget click listener. The constructor
 * hands the size to GifView and sets three text fields from decoder calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import obfuscation.runtime.core.strings.decoder.StringDecoder;
import obfuscation.runtime.core.strings.decoder.StringDecoder2;

public class VideoGifView extends GifView implements S7View {
    private String actionText;
    private String hintText;
    private String tagText;
    public VideoGifView(Context context, int size) {
        super(context, size);
        actionText = StringDecoder.decode(new byte[]{}, 151);
        hintText = StringDecoder2.client(new byte[]{80}, 100);
        tagText = StringDecoder2.client(new byte[]{-116}, 185);
    }

    @Override
    public void onClick(View view) {
        // This chain is not guarded by a try/catch. An exception from defaultInit or setNative
        // escapes onClick, and the listener is skipped.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                Constants.TriggerAction.CLICK)
                .setNative(view);
        // With no listener registered, the Analysis built above is dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
