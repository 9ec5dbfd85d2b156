package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * The media's self-rendered native ad: loadAd gives the position's ads to the listener's onADLoaded for the media
 * to draw.
 */
public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams adParams;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams adParams, NativeAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        // the media's listener is called through the SDK's safe wrapper: its failures do not break the SDK
        this.listener = listener == null ? null : new com.vivo.ad.nativead.SafeNativeAdListener(listener);
    }

    public void loadAd() {
        if (!VivoAdHelper.from().isInit() || activity == null) {
            new EmptyNativeAd(activity, adParams, listener, "sdk not init", 402129).loadAd();
            return;
        }
        new VivoNativeAdWrap(activity, adParams, listener).loadAd();
    }
}
