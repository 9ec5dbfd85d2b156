package app.ads.base;

/**
 * The ad manager as the game screen uses it (hide-ad flag, showing the hidden ads again). The ad glue fills it.
 */
public class AdManager2 {

    private static AdManager2 instance;

    private int hideAdFlag;

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    // Shown when the game screen gets the focus back: the ad glue shows the ads that the hide flag put away.
    public void showHideAd() {
    }
}
