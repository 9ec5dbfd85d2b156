/*
 * Gates Android log output behind a static on/off flag and a numeric threshold, then formats each
 * message with String.format and puts the current thread's id in front of it. The public debug,
 * info, warn, error and logStackTrace methods check the flag, while errorAlways checks only the
 * threshold. Both settings are private static state, so every caller shares them. Nothing shown
 * calls the setters.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

public final class FraudLogger {
    /**
     * Defaults to false, so every flag-gated method stays silent until setEnabled(true) runs.
     */
    private static boolean enabled;
    /**
     * Each method logs when this value is at most its own level: verbose 2, debug 3, info 4, warn
     * 5, error 6, the same as Android's Log priorities. The default 5 lets only warn and error
     * through.
     */
    private static int logLevel = 5;
    public static String logTag = StringHelper
            .decodeString(StringDecoder.decode(new byte[] {}, 199));

    /**
     * String[] arguments are replaced in the caller's varargs array by their joined form before
     * formatting, so one array argument fills one placeholder.
     */
    private static String formatMessage(String message, Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinArguments((String[]) args[i]);
            }
        }
        // Throws if the placeholders in message do not match args, and nothing here catches it.
        String format = String.format(message, args);
        return StringDecoder2.client(new byte[] {-80}, 235)
                + Thread.currentThread().getId()
                + StringDecoder.decode(new byte[] {}, 255) + format;
    }

    private static String joinArguments(String[] parts) {
        // An empty array returns early, which also keeps parts[length] below from reading index
        // -1.
        if (parts.length == 0) {
            return StringDecoder.decode(new byte[] {}, 89);
        }
        StringBuilder sb =
                new StringBuilder(StringDecoder.decode(new byte[] {}, 127));
        // The separator goes after every element except the last. Three parts get two separators,
        // and then the closing string.
        int length = parts.length - 1;
        for (int i = 0; i < length; i++) {
            sb.append(parts[i]);
            sb.append(StringDecoder.decode(new byte[] {}, 16));
        }
        sb.append(parts[length]);
        sb.append(StringDecoder2.client(new byte[] {-108}, 201));
        return sb.toString();
    }

    private static void setEnabled(boolean on) {
        enabled = on;
    }

    private static void setLogLevel(int i) {
        logLevel = i;
    }

    // Logs regardless of the enabled flag.
    private static void errorAlways(String tag, String message, Object... args) {
        // Unlike error, this method ignores the enabled flag but still honours the threshold.
        if (logLevel <= 6) {
            Log.e(tag, formatMessage(message, args));
        }
    }

    public static void debug(String tag, String message, Object... args) {
        if (enabled && logLevel <= 3) {
            Log.d(tag, formatMessage(message, args));
        }
    }

    public static void error(String tag, String message, Object... args) {
        if (enabled && logLevel <= 6) {
            Log.e(tag, formatMessage(message, args));
        }
    }

    public static void info(String tag, String message, Object... args) {
        if (enabled && logLevel <= 4) {
            Log.i(tag, formatMessage(message, args));
        }
    }

    public static void logStackTrace(Throwable th) {
        if (enabled) {
            // Writes to standard error, not to Log, and ignores logLevel.
            th.printStackTrace();
        }
    }

    private static void verbose(String tag, String message, Object... args) {
        if (enabled && logLevel <= 2) {
            Log.v(tag, formatMessage(message, args));
        }
    }

    public static void warn(String tag, String message, Object... args) {
        if (enabled && logLevel <= 5) {
            Log.w(tag, formatMessage(message, args));
        }
    }
}
