package com.vivo.mobilead.unified.base.callback;

/**
 * Told when an ad's view has come on the screen.
 */
public interface ExposureListener {
    void onExposure();
}
