package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The SDK's log: writes to logcat under the caller's tag.
 */
public class VADLog {

    public static void v(String tag, String msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable e) {
        Log.d(String.valueOf(tag), String.valueOf(msg), e);
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(String.valueOf(tag), String.valueOf(msg), e);
    }
}
