package diagnostics.logging;

import app.assets.config.Logger;

/**
 * One of the tree's logger names, joined on app.assets.config.Logger.
 */
public class LogWriter {

    public static void timer(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void eventCount(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void instance2(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void logSink(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
