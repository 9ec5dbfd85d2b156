/*
 * Gates the SDK's debug, warning and error logging on one switch that starts on, so messages print
 * until the media calls setEnableLog(false).
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The log the media turns on with setEnableLog.
 */
public class VOpenLog {
    private static boolean enableLog = true;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            // String.valueOf turns a null tag or message into the text null before it reaches Log.
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (enableLog) {
            Log.w(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enableLog) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
