/*
 * Base for third-party splash wraps. The constructor builds a full-size FrameLayout into which
 * subclasses put the ad network's splash view. Load results go to an optional IExtendCallback
 * through notifyExtend. notifyAdReady later hands the container to splashAdListener and stamps
 * showTime, which subclasses use to measure show delay.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

import secbox.strings.runtime.decoder.impl.StringDecoder2;

public abstract class ThirdSplashAdWrap extends BaseSplashAdWrap {

    public Activity activity;
    public FrameLayout splashView;

    public IExtendCallback extendCallback;
    public boolean isBidding;

    public ThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        // The container matches its parent in both width and height.
        FrameLayout.LayoutParams splashLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        splashView = new FrameLayout(activity);
        splashView.setLayoutParams(splashLayoutParams);
    }

    public void notifyAdReady() {
        if (splashAdListener != null) {
            // Because splashView is a public field it can be null here; in that case ready is
            // replaced by failure 40218.
            if (splashView != null) {
                splashAdListener.onAdReady(splashView);
                // Stamped after onAdReady returns; show duration in subclasses is measured from
                // this point.
                showTime = System.currentTimeMillis();
            } else {
                splashAdListener.onAdFailed(new VivoAdError(40218,StringDecoder2.client(new byte[]{}, 64)));
            }
        }
    }

    public void notifyExtend(ResponseBean bean) {
        // With no extend callback set, load results are dropped without notice.
        if (extendCallback != null) {
            extendCallback.onAdLoad(bean);
        }
    }


    @Override
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setSplashAdListener(UnifiedVivoSplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    /**
     * Entry point for bidding loads; implementations must cope with a null item and report failure
     * through notifyExtend.
     */
    public abstract void handleBidResponse(ADItemData adItemData, long bidUseTime);

}
