/*
 * Rounded image view for ad content that turns a click into an Analysis record. The record is
 * built from the touch coordinates and the listener that the RoundImageView parent holds. Jump
 * parameters and area from NativeManager are added before the record goes to the ad widget click
 * listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class AdRoundImageView extends RoundImageView implements S8View {
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;

    @Override
    public void onClick(View v) {
        // This empty record is what the listener gets if defaultInit or either NativeManager call
        // throws, because the exception is discarded.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }
        // With no listener set, the click produces no report at all.
        if (null != mOnADWidgetClickListener) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    /**
     * Each constructor passes its corner arguments straight to the RoundImageView parent.
     */
    public AdRoundImageView(Context context, float[] radii) {
        super(context, radii);
        primaryText = StringDecoder2.client(new byte[]{-100}, 173);
        secondaryText = StringDecoder.timer(new byte[]{}, 143);
        tertiaryText = StringDecoder.timer(new byte[]{}, 150);
    }

    public AdRoundImageView(Context context, int radius) {
        super(context, radius);
        primaryText = StringDecoder2.client(new byte[]{37}, 20);
        secondaryText = StringDecoder2.client(new byte[]{54}, 5);
        tertiaryText = StringDecoder2.client(new byte[]{-85}, 158);
    }

    public AdRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        primaryText = StringDecoder2.client(new byte[]{102}, 87);
        secondaryText = StringDecoder2.client(new byte[]{27}, 40);
        tertiaryText = StringDecoder.timer(new byte[]{}, 116);
    }
}
