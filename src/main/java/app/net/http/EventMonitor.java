/*
 * Gives callers a lazily created shared EventMonitor that passes allowed-event lists, tracked
 * events and the listener on to AnalyticsManager's instance, and reads stored numbers and flags
 * from MmkvStore under a decoded prefix joined to the caller's key.
 */
package app.net.http;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.util.text.crypt.StringCipher;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.assets.config.MmkvStore;

public class EventMonitor {

    public static EventMonitor instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static EventMonitor getInstance() {
        if (instance == null) {
            instance = new EventMonitor();
        }
        return instance;
    }

    public interface EventCallback {

        void onEvent(String event, HashMap<String, String> extras);
    }

    public void setAllowedEvents(ArrayList<String> allowedEvents) {
        AnalyticsManager.getInstance().setAllowedEvents(allowedEvents);
    }

    public void trackEvent(String event, HashMap<String, String> extras) {
        AnalyticsManager.getInstance().trackEvent(event, extras);
    }

    public void setListener(EventCallback callback) {
        AnalyticsManager.getInstance().setListener(callback);
    }

    /**
     * Each getter builds its key as its own decoded prefix followed by keyValue, and a missing
     * entry yields that getter's default: -1 here, then false, 0 and 0.
     */
    public long getLongValue(String keyValue) {
        return MmkvStore.getLong(StringDecryptor.decode(new byte[]{}, 61) + keyValue, -1);
    }

    public boolean getBooleanValue(String keyValue) {
        return MmkvStore.getBoolean(StringCipher.decode(new byte[]{}, 181) + keyValue, false);
    }

    public int getIntValue(String keyValue) {
        return MmkvStore.getInt(StringCipher.decode(new byte[]{}, 231) + keyValue, 0);
    }

    /**
     * The same int lookup as getIntValue, but under a separately decoded prefix, so the two
     * getters read their own entries.
     */
    public int getCountValue(String keyValue) {
        return MmkvStore.getInt(StringCipher.decode(new byte[]{}, 70) + keyValue, 0);
    }
}
