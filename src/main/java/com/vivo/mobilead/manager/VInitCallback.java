/*
 * Two outcomes: suceess with no data, or failed carrying a VivoAdError.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The result of VivoAdManager.init.
 */
public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
