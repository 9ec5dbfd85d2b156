/*
 * Thin wrapper over android.util.Log that prefixes each tag with the side set by init, SDK until
 * changed, and logs a null message as the text null.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

// The SDK's log; each line carries the prefix of the side that writes it.
public class LOG {
    public static boolean DEBUG = false;
    /**
     * Static and shared by all callers, so init changes the prefix for every later line on every
     * thread.
     */
    private static LopPrefix prefix = LopPrefix.SDK;

    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix;
    }

    private static String tag(String tag) {
        // With prefix SDKTOAPK and tag Pay the Log tag becomes SDKTOAPK-Pay.
        return prefix + "-" + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag(tag), String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag(tag), String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag(tag), String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }
}
