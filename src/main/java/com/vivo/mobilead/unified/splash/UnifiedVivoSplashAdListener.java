package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * What a splash ad tells the media.
 */
public interface UnifiedVivoSplashAdListener {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();
}
