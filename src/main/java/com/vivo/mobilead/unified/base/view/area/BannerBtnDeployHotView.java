/*
 * Banner button built on DeployHotView that reports clicks to the ad widget listener held by that
 * parent. Each click builds an Analysis from the parent's stored touch coordinates, with jump
 * parameters and view area taken from NativeManager.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.DeployHotView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class BannerBtnDeployHotView extends DeployHotView implements S2View {
    private String primaryText;
    private String detailText;
    private String tertiaryText;

    @Override
    public void onClick(View view) {
        // Falls back to an empty Analysis when building the record throws, and the exception is
        // discarded.
        Analysis analysis = new Analysis();
        try {
            // Passes true as the fifth argument, as BannerBtnAdInstallView does. The non-button
            // views in this package pass false.
            analysis = Analysis.defaultInit(mRawX,
                    mRawY,
                    mX,
                    mY,
                    true,
                    Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(view))
                    .setArea(NativeManager.from().getArea(view));
        } catch (Exception e) {
        }
        // Reporting is skipped when no listener has been set.
        if (null != mOnADWidgetClickListener) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    /**
     * Each constructor forwards to the matching DeployHotView constructor before setting its own
     * fields.
     */
    public BannerBtnDeployHotView(Context context) {
        super(context);
        primaryText = StringDecoder.timer(new byte[]{}, 48);
        detailText = StringDecoder.timer(new byte[]{}, 75);
        tertiaryText = StringDecoder2.client(new byte[]{123}, 78);
    }

    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        primaryText = StringDecoder.timer(new byte[]{}, 19);
        detailText = StringDecoder.timer(new byte[]{}, 134);
        tertiaryText = StringDecoder2.client(new byte[]{-116}, 185);
    }

    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryText = StringDecoder2.client(new byte[]{-119}, 184);
        detailText = StringDecoder.timer(new byte[]{}, 145);
        tertiaryText = StringDecoder.timer(new byte[]{}, 10);
    }
}
