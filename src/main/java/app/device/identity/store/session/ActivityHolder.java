package app.device.identity.store.session;

import android.text.TextUtils;

import app.cache.CacheFacade;

/**
 * The app's channel as the device-id maker checks it: the channel value of the app's config (the one getChannel gives
 * the game).
 */
public class ActivityHolder {

    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return CacheFacade.getCache().get("channel");
    }

    public boolean isChannelValid() {
        return !TextUtils.isEmpty(getChannel());
    }
}
