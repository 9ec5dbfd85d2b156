package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.VivoAdError;

/**
 * What the splash's view tells its wrap: shows, clicks and their kinds, skip, time over, a failure.
 */
public interface SplashClickListener {
    void onAdShow();

    void onAdFailed(VivoAdError error);

    void btnClick(ADItemData adItemData, Analysis analysis);

    void fiveClick(ADItemData adItemData, Analysis analysis, boolean isFive);

    void onWipeClick(ADItemData adItemData, Analysis analysis);

    void onShake(Analysis analysis);

    void onSlide(View view, Analysis analysis);

    void skipAd();

    void timeOver();
}
