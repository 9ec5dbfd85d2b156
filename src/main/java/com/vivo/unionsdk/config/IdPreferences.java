/*
 * Wraps the private preference file union_cloud_config, read one string at a time and written in
 * batches.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

// The cloud config values as the server last sent them.
public class IdPreferences {
    private final SharedPreferences preferences;

    public IdPreferences(Context context) {
        preferences = context.getSharedPreferences("union_cloud_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A null map throws NullPointerException before any value is written.
     */
    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // All values are committed by one apply, written to disk in the background; reads right
        // after already see them in memory.
        editor.apply();
    }
}
