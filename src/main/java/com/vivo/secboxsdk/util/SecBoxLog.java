/*
 * Thin wrapper over android.util.Log that puts one fixed prefix before every tag and returns Log's
 * int result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;

public final class SecBoxLog {
    private static String prefixTag(String tag) {
        // String.valueOf turns a null tag into "null", so concat never receives null.
        return StringDecoder.decrypt(new byte[]{}, 108).concat(String.valueOf(tag));
    }

    public static int logError(String tag, String message) {
        return Log.e(prefixTag(tag), message);
    }

    public static int logInfo(String tag, String message) {
        return Log.i(prefixTag(tag), message);
    }

    public static int logErrorWithCause(String tag, String message, Throwable th) {
        return Log.e(prefixTag(tag), message, th);
    }
}
