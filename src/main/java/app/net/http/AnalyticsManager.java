/*
 * Counts analytics events in a persistent key-value store and passes selected ones on to a
 * registered callback. trackEvent is the entry point: for one fixed event name with non-null
 * params it updates per-id counters through countEvent and countPayload, then notifies the
 * listener. The notification happens only when an allow-list has been set and contains that name.
 * The singleton holds the listener and allow-list as shared state, so setListener and
 * setAllowedEvents must run before trackEvent for any callback to fire.
 */
package app.net.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.text.crypto.strings.StringCipher;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.assets.config.Logger;
import app.assets.config.MmkvStore;

public class AnalyticsManager {
    public static AnalyticsManager instance;
    public ArrayList<String> allowedEvents;
    public EventMonitor.EventCallback listener;

    /**
     * Created lazily on the first call; later calls return the same object, so every caller shares
     * its listener and allow-list.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void setListener(EventMonitor.EventCallback listener) {
        Logger.log(StringCipher.decrypt(new byte[]{}, 198), StringDecryptor.decrypt(new byte[]{}, 55) + listener);
        // A null listener is ignored and the previous one is kept, so this method cannot clear it.
        if (listener != null) {
            this.listener = listener;
        }
    }

    // Increments the stored counter for the event id found in the params.
    public final void countEvent(HashMap<String, String> hashMap) {
        Logger.log(StringDecryptor.decrypt(new byte[]{}, 250), StringCipher.decrypt(new byte[]{}, 96) + hashMap);
        // If the id is absent, str is null and string concatenation turns the key suffix into
        // "null".
        String str = hashMap.get(StringCipher.decrypt(new byte[]{}, 125));
        // A missing key reads as 0, so the first call for an id stores 1.
        MmkvStore.putInt(StringCipher.decrypt(new byte[]{}, 221) + str, MmkvStore.getInt(StringCipher.decrypt(new byte[]{}, 23) + str, 0) + 1);
    }

    public void setAllowedEvents(ArrayList<String> events) {
        Logger.log(StringCipher.decrypt(new byte[]{}, 119), StringCipher.decrypt(new byte[]{}, 204) + events);
        // A null or empty list is ignored and the previous allow-list stays in force.
        if (events != null && events.size() > 0) {
            this.allowedEvents = events;
        }
    }

    // Increments the stored counter for the event id when the params carry a usable payload value.
    public final void countPayload(HashMap<String, String> hashMap) {
        Logger.log(StringDecryptor.decrypt(new byte[]{}, 44), StringCipher.decrypt(new byte[]{}, 129) + hashMap);
        String str = hashMap.get(StringDecryptor.decrypt(new byte[]{}, 39));
        String str2 = hashMap.get(StringDecryptor.decrypt(new byte[]{}, 149));
        // The count changes only when the payload value is non-empty and differs from a fixed
        // decrypted string.
        if (!TextUtils.isEmpty(str2) && !StringCipher.decrypt(new byte[]{}, 177).equals(str2)) {
            MmkvStore.putInt(StringDecryptor.decrypt(new byte[]{}, 177) + str, MmkvStore.getInt(StringCipher.decrypt(new byte[]{}, 176) + str, 0) + 1);
        }
    }

    public void trackEvent(String eventName, HashMap<String, String> params) {
        Logger.log(StringCipher.decrypt(new byte[]{}, 57), StringDecryptor.decrypt(new byte[]{}, 221) + eventName + StringDecryptor.decrypt(new byte[]{}, 109) + params);
        // Equality is checked on the constant, so a null eventName simply fails the test.
        if (StringCipher.decrypt(new byte[]{}, 20).equals(eventName) && params != null) {
            countEvent(params);
            countPayload(params);
            // Because eventName already matched the single constant, the allow-list here only
            // decides whether that one event reaches the listener.
            if (this.allowedEvents != null && this.allowedEvents.contains(eventName)) {
                if (this.listener != null) {
                    this.listener.onEvent(eventName, params);
                }
            }
        }
    }
}
