package app.assets.config;

import android.util.Log;

import java.util.List;

public final class Logger {

    public static void addAllowedTags(List<String> tags) {
        app.logging.Logger.getInstance().addAllowedTags(tags);
    }

    public static void debugMsg(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);

    }

    public static void debugAll(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void v(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.VERBOSE, tag, message, null);
    }

    public static void d(String tag, String message, Throwable tr) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, tr);
    }

    public static void d(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void log(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void logDebug(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.INFO, tag, message, null);
    }

    public static void logInfo(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.INFO, tag, message, null);
    }

    public static void warn(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.WARN, tag, message, null);
    }

    public static void logError(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.ERROR, tag, message, null);
    }
}
