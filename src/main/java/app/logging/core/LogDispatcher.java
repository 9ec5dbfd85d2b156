/*
 * Routes log messages and looks up an ErrorPolicy by key or by name.
 */
package app.logging.core;

public interface LogDispatcher {
    ErrorPolicy policyForKey(String key);

    ErrorPolicy policyForName(String name);

    void log(LogLevel level, String tag, int maxLines, String threadName, String message);
}
