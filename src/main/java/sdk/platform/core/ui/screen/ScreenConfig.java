package sdk.platform.core.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import app.assets.config.DeviceUtils;
import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * The screen settings the app's own dialog screens take from the game screen: its orientation, and its
 * full-screen mode applied to each dialog screen that registers.
 */
public final class ScreenConfig {

    private static final ScreenConfig instance = new ScreenConfig();

    public static ScreenConfig getInstance() {
        return instance;
    }

    // The orientation the manifest gives the launcher (game) activity.
    public int getOrientation() {
        Context context = ContextHolder.getInstance().getContext();
        if (context == null) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        try {
            return context.getPackageManager().getActivityInfo(launch.getComponent(), 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    public void register(Activity activity) {
        DeviceUtils.setImmersiveMode(activity);
    }
}
