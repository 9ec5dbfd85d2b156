package app.device.identity.store.session;

import android.text.TextUtils;

import app.cache.CacheFacade;

/**
 * The app's channel as the device-id maker checks it: the channel value of the app's config (the one getChannel gives
 * the game).
 */
public class AppChannel {

    private static final AppChannel INSTANCE = new AppChannel();

    public static AppChannel getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return CacheFacade.getCache().get("channel");
    }

    public boolean isChannelValid() {
        return !TextUtils.isEmpty(getChannel());
    }
}
