package app.core.bridge;

import java.util.HashMap;

/**
 * Ad settings of the game screen: the parameters of the deeplink that opened it, and the game's hide-ad flag.
 */
public final class AdSettings {

    private static final AdSettings instance = new AdSettings();

    public HashMap<String, String> deeplinkParams = new HashMap<>();
    public int hideAdFlag;

    public static AdSettings getInstance() {
        return instance;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }
}
