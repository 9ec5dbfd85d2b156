package app.assets.config;

import android.util.Log;

import java.util.List;

public final class Logger {

    public static void addAllowedTags(List<String> tags) {
        app.assets.logging.Logger.getInstance().addAllowedTags(tags);
    }

    public static void debugMsg(String tag, String message) {
        app.assets.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);

    }

    public static void debugAll(String tag, String message) {
        app.assets.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void v(String tag, String message) {
        app.assets.logging.Logger.getInstance().log(Log.VERBOSE, tag, message, null);
    }

    public static void d(String tag, String message, Throwable tr) {
        app.assets.logging.Logger.getInstance().log(Log.DEBUG, tag, message, tr);
    }

    public static void d(String tag, String message) {
        app.assets.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);
    }

}
