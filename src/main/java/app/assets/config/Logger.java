/*
 * Static facade over the singleton app.logging.Logger: every method ends in its log call with a
 * level, tag, message and optional throwable. Object messages become text through String.valueOf,
 * so a null message logs as "null". Many names are aliases: the debug-style names route through d,
 * the error and warning names through error and warn, and i reaches info, which itself logs at
 * DEBUG.
 */
package app.assets.config;

import android.util.Log;

import java.util.List;

public final class Logger {

    /**
     * Passes the tag list straight to the shared logger; what being allowed changes is decided
     * there.
     */
    public static void addAllowedTags(List<String> tags) {
        app.logging.Logger.getInstance().addAllowedTags(tags);
    }

    /**
     * Same effect as d(tag, message): DEBUG level with a null throwable, and the String message
     * passed as is, without String.valueOf.
     */
    public static void debugMsg(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);

    }

    public static void debugAll(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);
    }

    /**
     * The only method here that logs at VERBOSE.
     */
    public static void v(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.VERBOSE, tag, message, null);
    }

    /**
     * The debug-named Object overloads below end here or in the two-argument d, which differs only
     * by passing a null throwable.
     */
    public static void d(String tag, String message, Throwable tr) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, tr);
    }

    public static void d(String tag, String message) {
        app.logging.Logger.getInstance().log(Log.DEBUG, tag, message, null);
    }

    // The tree's other logger names (log, debug, info, ...) all reach this one.
    public static void log(String tag, Object message) {
        d(tag, String.valueOf(message));
    }

    public static void log(String tag, Object message, Throwable tr) {
        d(tag, String.valueOf(message), tr);
    }

    public static void debug(String tag, Object message) {
        d(tag, String.valueOf(message));
    }

    /**
     * Logs at DEBUG, not INFO, because it delegates to d.
     */
    public static void info(String tag, Object message) {
        d(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, Object message) {
        d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, Object message) {
        d(tag, String.valueOf(message));
    }

    public static void trace(String tag, Object message) {
        d(tag, String.valueOf(message));
    }

    public static void logValue(String tag, Object message) {
        d(tag, String.valueOf(message));
    }

    public static void logInit(String tag, Object message) {
        d(tag, String.valueOf(message));
    }

    /**
     * String.valueOf runs here, so error(tag, null) logs the text "null" at ERROR level.
     */
    public static void error(String tag, Object message) {
        app.logging.Logger.getInstance().log(Log.ERROR, tag, String.valueOf(message), null);
    }

    public static void error(String tag, Object message, Throwable tr) {
        app.logging.Logger.getInstance().log(Log.ERROR, tag, String.valueOf(message), tr);
    }

    public static void warn(String tag, Object message) {
        app.logging.Logger.getInstance().log(Log.WARN, tag, String.valueOf(message), null);
    }

    public static void warn(String tag, Object message, Throwable tr) {
        app.logging.Logger.getInstance().log(Log.WARN, tag, String.valueOf(message), tr);
    }

    /**
     * Alias of error; logWarning and e below forward the same way to warn or error.
     */
    public static void logError(String tag, Object message) {
        error(tag, message);
    }

    public static void logError(String tag, Object message, Throwable tr) {
        error(tag, message, tr);
    }

    public static void logWarning(String tag, Object message) {
        warn(tag, message);
    }

    public static void logWarning(String tag, Object message, Throwable tr) {
        warn(tag, message, tr);
    }

    public static void e(String tag, Object message) {
        error(tag, message);
    }

    public static void e(String tag, Object message, Throwable tr) {
        error(tag, message, tr);
    }

    /**
     * Goes through info, so i also logs at DEBUG.
     */
    public static void i(String tag, Object message) {
        info(tag, message);
    }

    /**
     * Alias of warn, so it logs at WARN with no throwable.
     */
    public static void w(String tag, Object message) {
        warn(tag, message);
    }
}
