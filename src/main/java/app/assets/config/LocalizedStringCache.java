/*
 * Caches string resources by resource name and resolves each through Resources.getIdentifier in
 * the app's own package. A missing or empty name resolves to an empty string, and that empty
 * string is cached too, so later loads of the same name do not retry unless resetCache is set.
 */
package app.assets.config;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * The app's string table: values are the app's string resources (localized by Android), cached by name.
 */
public final class LocalizedStringCache {

    private final Context context;
    private final HashMap<String, String> values = new HashMap<>();

    private LocalizedStringCache(Context context) {
        this.context = context;
    }

    public static LocalizedStringCache create(Context context) {
        // A null context gives a null cache, so callers must check the result.
        return context == null ? null : new LocalizedStringCache(context);
    }

    /**
     * Synchronized so that the remove, get and put steps act as one step across threads.
     */
    public synchronized String load(String key, boolean resetCache) {
        if (resetCache) {
            // resetCache drops the cached value first, which forces a fresh resource lookup.
            values.remove(key);
        }
        String value = values.get(key);
        if (value == null) {
            value = lookup("string", key);
            values.put(key, value);
        }
        return value;
    }

    public String lookup(String table, String columnKey) {
        if (TextUtils.isEmpty(columnKey)) {
            return "";
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(columnKey, table, context.getPackageName());
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        if (id == 0) {
            return "";
        }
        try {
            return res.getString(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public String get(String key) {
        return load(key, false);
    }
}
