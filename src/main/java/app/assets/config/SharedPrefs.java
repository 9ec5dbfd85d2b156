/*
 * Reads and writes single values in a private SharedPreferences file chosen by name, using the
 * context held by ContextHolder. When that context is null, every getter returns its default
 * (false for getBoolean) and every put is skipped. Writes use apply(), so they reach disk
 * asynchronously.
 */
package app.assets.config;

import android.content.Context;

import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * Reads and writes values in a named SharedPreferences file of the app.
 */
public final class SharedPrefs {

    public static int getInt(String name, String key, int defaultValue) {
        Context context = ContextHolder.getInstance().getContext();
        return context == null ? defaultValue : context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    private static android.content.SharedPreferences prefs(String name) {
        Context context = ContextHolder.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String name, String key) {
        // prefs(name) is called again for the read, and each call fetches the context and the file
        // anew.
        return prefs(name) != null && prefs(name).getBoolean(key, false);
    }

    public static long getLong(String name, String key, long defaultValue) {
        return prefs(name) == null ? defaultValue : prefs(name).getLong(key, defaultValue);
    }

    public static String getString(String name, String key, String defaultValue) {
        return prefs(name) == null ? defaultValue : prefs(name).getString(key, defaultValue);
    }

    public static void putLong(String name, String key, long value) {
        if (prefs(name) != null) {
            // apply() updates the in-memory values at once, so a later get through this class sees
            // the new value even before it is written to disk.
            prefs(name).edit().putLong(key, value).apply();
        }
    }

    public static void putString(String name, String key, String value) {
        if (prefs(name) != null) {
            prefs(name).edit().putString(key, value).apply();
        }
    }
}
