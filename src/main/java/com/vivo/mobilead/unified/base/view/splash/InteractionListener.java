package com.vivo.mobilead.unified.base.view.splash;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/**
 * The interactions of a splash's call-to-action besides a tap: a shake of the device, a slide over the ad.
 */
public interface InteractionListener {
    void onShake(Analysis analysis);

    void onSlide(View view, Analysis analysis);
}
