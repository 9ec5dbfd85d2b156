package gate.sdk.common.loader;

import android.app.Activity;

import app.cache.CacheFacade;
import app.pay.order.ServiceHost;

/**
 * The pay channel's login switch and its way out of the game.
 */
public final class ProgressLoader {

    // The channel's login runs unless the app's config turns it off ("0").
    public static boolean isEnableSwitch() {
        return !"0".equals(CacheFacade.getCache().get("login_switch"));
    }

    // Closes the game: the activity finishes and the channel's end-of-process hook runs.
    public static void quit(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        ServiceHost.getInstance().killProcess();
    }
}
