package app.assets.config;

import android.content.Context;

import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * Reads a value from a named SharedPreferences file of the app.
 */
public final class SharedPrefs {

    public static int getInt(String name, String key, int defaultValue) {
        Context context = ContextHolder.getInstance().getContext();
        return context == null ? defaultValue : context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
