/*
 * String store in the private preference file union_ids; each put is applied on its own, in memory
 * at once and to disk later.
 */
package com.vivo.unionsdk.ids;

import android.content.Context;
import android.content.SharedPreferences;

// Ids saved on the device between runs.
public class IdStore {
    private final SharedPreferences preferences;

    public IdStore(Context context) {
        preferences = context.getSharedPreferences("union_ids", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
