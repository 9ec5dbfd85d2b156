package com.ads;

import app.ads.base.AdManager;
import app.ads.base.AdRequestParams;

/**
 * Whether the ad cache holds a loaded ad under the given ad id.
 */
public class AdChecker {

    public static boolean hasAd(String adId) {
        try {
            AdRequestParams params = AdManager.getInstance().getCache(Integer.parseInt(adId));
            return params != null && params.isLoaded();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
