package app.ads.util.common.tools;

import android.util.Log;

/**
 * 日志输出
 */
public final class Logger {

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
