package app.core.utils.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralmevio.AgreementDialogActivity;

import app.assets.config.DeviceUtils;
import app.common.PrivacyConsent;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.nav.Navigator;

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
        // First launch: the privacy agreement comes before the rest, until it is agreed.
        if (!PrivacyConsent.getInstance(activity).isAgreed()) {
            activity.startActivity(new Intent(activity, AgreementDialogActivity.class));
        }
        // The splash ad itself is the ad platform's (AdController -> VivoAdManager2 -> app.core.vivo.splash.VivoSplashAgent),
        // opened for the splash position of the ad config that the game's native library hands in (AdUtils).
    }

    // ===== What the agreement dialog (AgreementDialogActivity) shows =====

    public void init(Activity activity) {
        ContextHolder.getInstance().setActivity(activity);
    }

    private String value(String name) {
        Context context = ContextHolder.getInstance().getContext();
        return context == null ? "" : DeviceUtils.getMetaData(context, name);
    }

    // The package tag (meta-data package_tag): when set, the agreement text has a third link.
    public String getTag() {
        return value("package_tag");
    }

    // The age rating (meta-data age_rating): 1, 2 or 3 picks the image, anything else shows none.
    public int getMode() {
        String mode = value("age_rating");
        return TextUtils.isEmpty(mode) ? 0 : Integer.parseInt(mode);
    }

    // The descriptions the agreement lists; none is configured.
    public String[] getTexts() {
        return null;
    }

    // The page behind the age rating image (meta-data age_rating_url).
    public String getUrl(Context context, int mode) {
        return value("age_rating_url");
    }

    public void open(Context context, String url) {
        Navigator.instance().openWithExtra(context, "", url);
    }
}
