package app.ads.base;

/**
 * The ad manager as the game screen uses it. The ad glue (loading and showing ads, their lifecycle) fills it.
 */
public class AdManager2 {

    private static final AdManager2 instance = new AdManager2();

    public static AdManager2 getInstance() {
        return instance;
    }

    // Shown when the game screen gets the focus back; the ad glue shows its hide ad here.
    public void showHideAd() {
    }
}
