package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's banner ad: loadAd asks for the position's banner and gives its view to the listener's onAdReady.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private BaseBannerAdWrap adWrap;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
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
        adWrap = new BaseBannerAdWrap(activity, adParams);
        adWrap.setBannerAdListener(listener);
        adWrap.loadAd();
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
            adWrap = null;
        }
    }
}
