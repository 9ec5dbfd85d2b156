package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * What the media hears of the exit float; onAdClick gives the clicked app's place in the grid (from 1).
 */
public interface UnifiedVivoExitAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick(int position);

    void onAdClose();
}
