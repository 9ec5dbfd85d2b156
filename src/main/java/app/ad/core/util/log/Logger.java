package app.ad.core.util.log;

import android.util.Log;

/**
 * 日志输出
 */
public final class Logger {

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
