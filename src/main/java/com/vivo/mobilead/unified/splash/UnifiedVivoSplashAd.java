package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The media's splash ad: loadAd asks for the position's splash and gives its view to the listener's onAdReady;
 * a position the strategy gives several sources runs them as a waterfall or, when it says so, a bidding.
 */
public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    private BaseSplashAdWrap adWrap;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        if (!VivoAdHelper.from().isInit()) {
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(402129, "sdk not init"));
            }
            return;
        }
        if (adWrap != null) {
            adWrap.destroy();
        }
        adWrap = PositionHelper.chooseWrap(adParams.getPositionId(),
                () -> {
                    BaseSplashAdWrap wrap = new BaseSplashAdWrap(activity, adParams);
                    wrap.setSplashAdListener(listener);
                    return wrap;
                },
                () -> new UnionSplashBiddingAdWrap(activity, adParams, listener),
                () -> new UnionSplashAdWrap(activity, adParams, listener));
        adWrap.loadAd();
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.setSplashAdListener(null);
            adWrap.destroy();
            adWrap = null;
        }
    }
}
