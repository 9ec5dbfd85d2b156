/*
 * Reports taps on a GIF ad view. onClick builds an Analysis from the touch coordinates held by
 * GifView, together with NativeManager's jump parameters and area, and hands it to the listener.
 * The fifth defaultInit argument is false, unlike the button-area views, which pass true.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class BtnGifView extends GifView implements S9View {
    /**
     * placeholderRes is passed unchanged to GifView; this class adds nothing to construction.
     */
    public BtnGifView(Context context, int placeholderRes) {
        super(context, placeholderRes);
    }

    @Override
    public void onClick(View v) {
        Analysis analysis = new Analysis();
        // On an Exception the listener still receives the empty Analysis created above.
        try {
            analysis = Analysis.defaultInit(mRawX,
                        mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setStoreParam(
                        NativeManager.from().handlerJump(v))
                        .setArea(NativeManager.from().getArea(v));
        } catch (Exception e){
            //ignore
        }
        if(mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String titleText = StringDecoder2.client(new byte[]{0}, 50);
    private String subText = StringDecoder.timer(new byte[]{}, 104);
    private String extraText = StringDecoder.timer(new byte[]{}, 224);

}
