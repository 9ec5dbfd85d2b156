package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

public final class FraudLogger {
    private static boolean enabled;
    private static int logLevel = 5;
    public static String logTag = StringHelper
            .decodeString(StringDecoder.decode(new byte[] {}, 199));

    private static String formatMessage(String str, Object... objArr) {
        for (int i = 0; i < objArr.length; i++) {
            if (objArr[i] instanceof String[]) {
                objArr[i] = joinArguments((String[]) objArr[i]);
            }
        }
        String format = String.format(str, objArr);
        return StringDecoder2.client(new byte[] {-80}, 235)
                + Thread.currentThread().getId()
                + StringDecoder.decode(new byte[] {}, 255) + format;
    }

    private static String joinArguments(String[] strArr) {
        if (strArr.length == 0) {
            return StringDecoder.decode(new byte[] {}, 89);
        }
        StringBuilder sb2 =
                new StringBuilder(StringDecoder.decode(new byte[] {}, 127));
        int length = strArr.length - 1;
        for (int i = 0; i < length; i++) {
            sb2.append(strArr[i]);
            sb2.append(StringDecoder.decode(new byte[] {}, 16));
        }
        sb2.append(strArr[length]);
        sb2.append(StringDecoder2.client(new byte[] {-108}, 201));
        return sb2.toString();
    }

    private static void setEnabled(boolean z11) {
        enabled = z11;
    }

    private static void setLogLevel(int i) {
        logLevel = i;
    }

    // Logs regardless of the enabled flag.
    private static void errorAlways(String str, String str2, Object... objArr) {
        if (logLevel <= 6) {
            Log.e(str, formatMessage(str2, objArr));
        }
    }

    public static void debug(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 3) {
            Log.d(str, formatMessage(str2, objArr));
        }
    }

    public static void error(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 6) {
            Log.e(str, formatMessage(str2, objArr));
        }
    }

    public static void info(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 4) {
            Log.i(str, formatMessage(str2, objArr));
        }
    }

    public static void logStackTrace(Throwable th2) {
        if (enabled) {
            th2.printStackTrace();
        }
    }

    private static void verbose(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 2) {
            Log.v(str, formatMessage(str2, objArr));
        }
    }

    public static void warn(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 5) {
            Log.w(str, formatMessage(str2, objArr));
        }
    }
}
