package app.core.bridge;

import java.util.HashMap;

import app.ads.base.AdManager2;

/**
 * Ad settings of the game screen: the parameters of the deeplink that opened it, and the game's hide-ad flag (kept by AdManager2).
 */
public final class AdSettings {

    private static final AdSettings instance = new AdSettings();

    public HashMap<String, String> deeplinkParams = new HashMap<>();

    public static AdSettings getInstance() {
        return instance;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    public int getHideAdFlag() {
        return AdManager2.getInstance().getHideAdFlag();
    }
}
