/*
 * Severity levels declared from debug to error, with LevelNone last.
 */
package app.logging.core;

public enum LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
