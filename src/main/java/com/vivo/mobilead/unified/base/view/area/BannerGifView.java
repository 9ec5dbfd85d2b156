/*
 * Animated image view for banners that reports clicks to the listener held by its GifView parent.
 * Each click builds an Analysis record from the parent's stored touch coordinates, with jump
 * parameters and area from NativeManager.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class BannerGifView extends GifView implements S1View {
    private String primaryText = StringDecoder.timer(new byte[]{}, 50);
    private String captionText = StringDecoder2.client(new byte[]{100}, 86);
    private String detailText = StringDecoder2.client(new byte[]{-6}, 206);


    @Override
    public void onClick(View v) {
        // The empty record is kept if any Throwable occurs while building the full one, so a click
        // is still reported.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX,
                    mRawY,
                    mX,
                    mY,
                    false,
                    Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Throwable e) {
        }
        // Without a listener the click is ignored.
        if (null != mOnADWidgetClickListener) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    /**
     * errorId is passed unchanged to the GifView constructor.
     */
    public BannerGifView(Context context, int errorId) {
        super(context, errorId);
    }
}
