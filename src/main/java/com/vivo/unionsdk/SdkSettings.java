/*
 * Lazily created singleton over the private preferences file union_settings, holding a uuid and a
 * last-time value, both written with apply.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's install uuid and the time of the last pay check.
public class SdkSettings {
    private static SdkSettings instance;
    private final SharedPreferences preferences;

    private SdkSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("union_settings", Context.MODE_PRIVATE);
    }

    /**
     * The first context builds the only instance, and any later context is ignored.
     */
    public static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSettings(context);
        }
        return instance;
    }

    /**
     * Gives an empty string until a uuid has been saved.
     */
    public String getUuid() {
        return preferences.getString("uuid", "");
    }

    public void saveUuid(String uuid) {
        preferences.edit().putString("uuid", uuid).apply();
    }

    public void setLastTime(long time) {
        preferences.edit().putLong("lastTime", time).apply();
    }
}
