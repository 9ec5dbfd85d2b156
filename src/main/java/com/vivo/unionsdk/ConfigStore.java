/*
 * Lazily created singleton over a private SharedPreferences file that holds session values. Writes
 * use apply, so they return before the data reaches disk.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

// Per-app values of the service session: last account, login parameters, assist view place.
public class ConfigStore {
    private static ConfigStore instance;
    private final SharedPreferences preferences;

    private ConfigStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("union_app_config", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context builds the only instance, and later contexts are ignored;
     * synchronized stops two threads from building it twice.
     */
    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public void saveAccountId(String accountId) {
        preferences.edit().putString("accountId", accountId).apply();
    }

    public void saveLastUid(String uid) {
        preferences.edit().putString("lastUid", uid).apply();
    }

    /**
     * Reads the value saved by saveAccountId under accountId, and gives an empty string when none
     * was saved.
     */
    public String getLoginParams() {
        return preferences.getString("accountId", "");
    }

    public String getSessionKey() {
        return preferences.getString("sessionKey", "");
    }

    public void saveAssistViewPosition(int x, int y) {
        preferences.edit().putInt("assistX", x).putInt("assistY", y).apply();
    }

    /**
     * Returns {x, y}, with 0 for any coordinate that was never saved.
     */
    public int[] getAssistViewPosition() {
        return new int[]{preferences.getInt("assistX", 0), preferences.getInt("assistY", 0)};
    }
}
