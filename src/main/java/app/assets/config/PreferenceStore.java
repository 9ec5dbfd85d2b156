/*
 * Wraps one MMKV instance, opened by an id decoded once at class load, behind static typed getters
 * and setters. init should run before other calls: it starts MMKV when no root directory is set,
 * runs the one-time migration on the first call, then starts UsageTimer, which reads and writes
 * through this same store. Every accessor calls getMMKV afresh rather than holding an instance.
 */
package app.assets.config;

import android.content.Context;
import android.text.TextUtils;

import app.app.app.core.core.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import com.tencent.mmkv.MMKV;

public class PreferenceStore {

    /**
     * Makes MMKV setup and migrate run only on the first init call while the class stays loaded.
     */
    private static boolean initialized;

    private static final String mmkvId = new String(decode(new byte[]{}, Integer.valueOf(29)));

    protected PreferenceStore() {
    }

    // One-time move of older stored values into this store
    private static void migrate(Context context) {
        // Migration runs only while the first int is 0 and the flag is false; the flag set at the
        // end makes later calls skip it.
        if (getInt(StringDecryptor.decode(new byte[]{}, 31), 0) == 0
                && !getBoolean(StringDecryptor.decode(new byte[]{}, 3), false)) {
            // Based on an int in the default MMKV instance, either one int is copied from that
            // instance or a whole SharedPreferences file is imported into this store.
            if (MMKV.defaultMMKV().getInt(StringDecryptor.decode(new byte[]{}, 8), 0) == 0) {
                int i = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 159), 0);
                putInt(StringDecryptor.decode(new byte[]{}, 95), i);
            } else {
                getMMKV().importFromSharedPreferences(context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 0), Context.MODE_PRIVATE));
            }
            putBoolean(StringDecryptor.decode(new byte[]{}, 194), true);
        }
    }

    // Undoes the chained XOR on the bytes in place, seeding the first byte with the given value
    private static byte[] decode(byte[] bs, Integer integer) {
        // An empty array is returned untouched, since it has no first byte to seed.
        if (bs.length == 0) {
            return bs;
        }
        // Runs from the end down to index 1 so each byte is XORed with its left neighbour before
        // that neighbour changes; e.g. {5, 7} becomes {5, 2}, then seed 3 gives {6, 2}.
        for (int i = bs.length - 1; i > 0; i--) {
            bs[i] ^= bs[i - 1];
        }
        byte b = bs[0];
        bs[0] = (byte) (integer.byteValue() ^ b);
        return bs;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmkvId, 2);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrate(context);
        }
        UsageTimer.getInstance().init();
        // Set after UsageTimer.init, which runs on every call, so each init restarts the session
        // time.
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
