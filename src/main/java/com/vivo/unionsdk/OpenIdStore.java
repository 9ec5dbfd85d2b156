/*
 * Lazily created singleton over the private preferences file union_open_id, holding boolean flags
 * under keys that callers choose, plus an update time and a channel record. Writes go through
 * apply, and each reader falls back to a fixed default when nothing is stored.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's flags and channel record for this app, kept between runs.
public class OpenIdStore {
    private static OpenIdStore instance;
    private final SharedPreferences preferences;

    private OpenIdStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("union_open_id", Context.MODE_PRIVATE);
    }

    /**
     * Only the first context passed in is used; later calls return the same instance whatever
     * context they bring.
     */
    public static synchronized OpenIdStore getInstance(Context context) {
        if (instance == null) {
            instance = new OpenIdStore(context);
        }
        return instance;
    }

    /**
     * A key that was never stored reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Behaves exactly like putBoolean under another name.
     */
    public void saveFlag(String key, boolean flag) {
        putBoolean(key, flag);
    }

    /**
     * Returns 0 when no update time has been saved.
     */
    public long getLastUpdateTime() {
        return preferences.getLong("lastUpdateTime", 0L);
    }

    public void setLastUpdateTime(long time) {
        preferences.edit().putLong("lastUpdateTime", time).apply();
    }

    public String getChannel() {
        return preferences.getString("channel", "");
    }

    public void saveChannel(String channel) {
        preferences.edit().putString("channel", channel).apply();
    }

    /**
     * Returns 0 when no channel status has been saved.
     */
    public int getChannelStatus() {
        return preferences.getInt("channelStatus", 0);
    }

    public void saveChannelStatus(int status) {
        preferences.edit().putInt("channelStatus", status).apply();
    }

    /**
     * Gives an empty string when nothing is stored under loginAccount.
     */
    public String getLoginAccount() {
        return preferences.getString("loginAccount", "");
    }
}
