package com.vivo.mobilead.unified.exitFloat;

/**
 * The exit float's preload state: whether the server has an exit float ad for the app.
 */
public class UnifiedVivoExitFloadAdManager {
    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();
    private volatile boolean hasAd = true;
    private UnifiedVivoExitFloatAd exitFloatAd;

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    /** Loads the next exit float ahead of the next exit, while the server has one for the app. */
    public void loadAd() {
        if (hasAd) {
            exitFloatAd = new UnifiedVivoExitFloatAd(com.vivo.mobilead.manager.VivoAdHelper.from().getContext());
            exitFloatAd.loadAd();
        }
    }
}
