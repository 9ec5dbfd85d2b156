package app.core.utils.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * The splash of the game screen: which activity it leads to, and showing it when that activity is created.
 */
public final class SplashManager {

    private static final SplashManager instance = new SplashManager();

    public static SplashManager getInstance() {
        return instance;
    }

    // The activity the splash leads to: the app's launcher activity.
    public String getTargetActivityName() {
        Context context = ContextHolder.getInstance().getContext();
        Intent launch = context == null ? null : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return "";
        }
        return launch.getComponent().getClassName();
    }

    public void showSplash(Activity activity) {
        // Hand-over to the ad area: the splash is the vivo splash ad, loaded by app.core.vivo.splash.AdInfo.loadSplash
        // (the missing ad.nativeexpress.click.SplashAdManager) with the splash position of the ad config. That loader
        // is not in the build yet; call it here once it compiles.
    }
}
