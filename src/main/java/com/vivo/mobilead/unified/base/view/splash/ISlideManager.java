package com.vivo.mobilead.unified.base.view.splash;

import android.util.Pair;

import com.vivo.ad.model.ActiveButton;

/**
 * Follows a finger's slide over an ad to tell whether it went far enough for a slide click.
 */
public interface ISlideManager {
    void addCoordinateArray(Pair<Float, Float> point);

    void clearCoordinateArray();

    double getCurrentMaxSlideDistance(ActiveButton activeButton);

    boolean isSlideDistanceReached(double distance);
}
