package com.vivo.mobilead.id.vivo;

import sdklog.writer.LogWriter;

public class IdentifierIdLog {

    private static volatile boolean mDebug;

    public static void d(String TAG, String msg) {
        if (mDebug) {
            LogWriter.timer(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (mDebug) {
            LogWriter.eventCount(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (mDebug) {
            LogWriter.instance2(TAG, msg);
        }
    }

    public static boolean setDebug(boolean b) {
        mDebug = b;
        return mDebug;
    }

    public static void w(String TAG, String msg) {
        if (mDebug) {
            LogWriter.logSink(TAG, msg);
        }
    }
}
