package app.sdk.core.modules.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.assets.config.DeviceUtils;
import app.nav.Navigator;
import sdk.platform.core.ui.screen.ScreenConfig;

/**
 * What the agreement dialog shows: the age rating (manifest meta-data age_rating: 1, 2 or 3, none otherwise),
 * the package tag (meta-data package_tag: a third link when set) and the page behind the age rating (meta-data
 * age_rating_url); no description list is configured.
 */
public final class SplashManager {

    private static final SplashManager instance = new SplashManager();

    private Context context;

    public static SplashManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    private String setting(String name) {
        return context == null ? "" : DeviceUtils.getMetaData(context, name);
    }

    public int getOrientation() {
        return ScreenConfig.getInstance().getOrientation();
    }

    public String getTag() {
        return setting("package_tag");
    }

    public int getMode() {
        String mode = setting("age_rating");
        return TextUtils.isEmpty(mode) ? 0 : Integer.parseInt(mode);
    }

    public String[] getTexts() {
        return null;
    }

    public String getUrl(Context context, int mode) {
        return setting("age_rating_url");
    }

    public void open(Context context, String url) {
        Navigator.instance().openWithExtra(context, "", url);
    }
}
