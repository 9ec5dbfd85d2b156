/*
 * Typed wrappers over one private SharedPreferences file, plus named getters for particular keys.
 * Each call fetches the preferences through VivoAdHelper's context; before that context exists,
 * reads return the given default and writes are dropped. Writes use apply, so the new value is
 * visible in memory at once and written to disk later.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's kept settings: what the server's strategy set and what the SDK remembers between starts.
 */
public class FPSetting {
    private static final String PREFS = "com.vivo.mobilead.fpsetting";
    private static final String REQ_CTL = "reqCtl";
    private static final FPSetting INSTANCE = new FPSetting();

    public static FPSetting getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up again on every call rather than cached, so it starts working as soon as
     * VivoAdHelper has a context.
     */
    private SharedPreferences prefs() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public long getLong(String key, long def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public String getString(String key, String def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /** The bits of the link reports the server turns on (bit n-1 for report n); all on until it says. */
    public int getReqCtl() {
        // The default -1 has every bit set, so every report counts as on. A stored 5 (binary 101)
        // turns on reports 1 and 3.
        return getInt(REQ_CTL, -1);
    }

    public void setReqCtl(int reqCtl) {
        putInt(REQ_CTL, reqCtl);
    }

    public int getBannerRefreshSeconds() {
        // 30 seconds when nothing has been stored under this key.
        return getInt("bannerRefreshSeconds", 30);
    }

    public int getIconShowInterval() {
        return getInt("iconShowInterval", 0);
    }

    /** Whether the reward videos are loaded ahead of their show. */
    public boolean getVideoOptFlag() {
        // Only the stored value 1 turns it on; any other number, or none, means off.
        return getInt("videoOptFlag", 0) == 1;
    }

    public String getChannel() {
        return getString("channel", "");
    }

    public String getGenerateIMEI() {
        return getString("generateImei", "");
    }

    public String getOaid() {
        return getString("oaid", "");
    }

    public String getVaid() {
        return getString("vaid", "");
    }

    public long getAppListTime() {
        return getLong("appListTime", 0L);
    }

    /**
     * Writes the same appListTime key that getAppListTime reads.
     */
    public void saveApplistTime(long time) {
        putLong("appListTime", time);
    }
}
