package com.vivo.secboxsdk.util;

import android.util.Log;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;

public final class SecBoxLog {
    private static String prefixTag(String str) {
        return StringDecoder.decrypt(new byte[]{}, 108).concat(String.valueOf(str));
    }

    public static int logError(String str, String str2) {
        return Log.e(prefixTag(str), str2);
    }

    public static int logInfo(String str, String str2) {
        return Log.i(prefixTag(str), str2);
    }

    public static int logErrorWithCause(String str, String str2, Throwable th) {
        return Log.e(prefixTag(str), str2, th);
    }
}
