package sdk.platform.core.ui.screen;

import android.app.Activity;

import app.assets.config.DeviceUtils;
import app.core.utils.sdk.splash.SplashManager;

/**
 * The screen settings the app's own dialog screens take from the game screen: its orientation (SplashManager's),
 * and full-screen mode for each dialog screen that registers.
 */
public final class ScreenConfig {

    private static final ScreenConfig instance = new ScreenConfig();

    public static ScreenConfig getInstance() {
        return instance;
    }

    // The game screen's orientation.
    public int getOrientation() {
        return SplashManager.getInstance().getOrientation();
    }

    public void register(Activity activity) {
        DeviceUtils.setImmersiveMode(activity);
    }
}
