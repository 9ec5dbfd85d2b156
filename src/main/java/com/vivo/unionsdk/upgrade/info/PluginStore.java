/*
 * Persists plugin state in one private preferences file through a process-wide singleton. save
 * writes the UpgradeInfo as JSON under a single key, and the getters read it back. exclude marks
 * package names with a flag for each package.
 */
package com.vivo.unionsdk.upgrade.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

// The installed plugin (the newest UpgradeInfo saved) and the packages refused for this app.
public class PluginStore {
    private static PluginStore instance;
    private final SharedPreferences preferences;

    private PluginStore(Context context) {
        // The application context is used, so the singleton holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences("union_plugin_store", Context.MODE_PRIVATE);
    }

    public static synchronized PluginStore getInstance(Context context) {
        if (instance == null) {
            instance = new PluginStore(context);
        }
        return instance;
    }

    public void save(UpgradeInfo info) {
        // Replaces any earlier entry; apply writes asynchronously.
        preferences.edit().putString("upgrade", UpgradeInfo.toJson(info)).apply();
    }

    public UpgradeInfo getCachedUpgradeInfo() {
        String json = preferences.getString("upgrade", null);
        return TextUtils.isEmpty(json) ? null : UpgradeInfo.fromJson(json);
    }

    // The saved plugin, when it was installed and its file is still there.
    public UpgradeInfo getUpgradeInfo() {
        UpgradeInfo info = getCachedUpgradeInfo();
        // Every check must pass: forceUpdate is set, and downloadUrl is non-null and names an
        // existing local file. Otherwise the result is null, even though getCachedUpgradeInfo
        // still returns the entry.
        if (info == null || !info.forceUpdate || info.downloadUrl == null || !new java.io.File(info.downloadUrl).exists()) {
            return null;
        }
        return info;
    }

    public void exclude(String packageName) {
        preferences.edit().putBoolean("excluded_" + packageName, true).apply();
    }

    /**
     * Packages that were never excluded read as false.
     */
    public boolean isExcluded(String packageName) {
        return preferences.getBoolean("excluded_" + packageName, false);
    }
}
