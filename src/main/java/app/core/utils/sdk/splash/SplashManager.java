package app.core.utils.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * The splash of the game screen: which activity it leads to, and showing it when that activity is created.
 */
public final class SplashManager {

    private static final SplashManager instance = new SplashManager();
    public static final String HIDE_UPDATE_SETTING = "hide_update";
    public static final String FORCE_UPDATE_SETTING = "force_update";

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

    // The orientation that the manifest gives the target activity.
    public int getOrientation() {
        Context context = ContextHolder.getInstance().getContext();
        try {
            return context.getPackageManager().getActivityInfo(
                    new ComponentName(context, getTargetActivityName()), 0).screenOrientation;
        } catch (Exception e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    // Whether the game's update notice is hidden, and whether an update is forced: the app's settings.
    public boolean shouldHideUpdate() {
        return setting(HIDE_UPDATE_SETTING);
    }

    public boolean isForceUpdate() {
        return setting(FORCE_UPDATE_SETTING);
    }

    private boolean setting(String name) {
        Context context = ContextHolder.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(name);
        } catch (Exception e) {
            return false;
        }
    }

    public void showSplash(Activity activity) {
        // Hand-over to the ad area: the splash is the vivo splash ad, loaded by app.core.vivo.splash.AdInfo.loadSplash
        // (the missing ad.nativeexpress.click.SplashAdManager) with the splash position of the ad config. That loader
        // is not in the build yet; call it here once it compiles.
    }
}
