/*
 * Forwards debug, error, info and warning messages to Logger only while a shared debug flag is on;
 * the flag starts false, so nothing is logged until setDebug(true) runs.
 */
package com.vivo.mobilead.id.vivo;

import app.assets.config.Logger;

public class IdentifierIdLog {

    /**
     * Volatile so a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean mDebug;

    public static void d(String TAG, String msg) {
        if (mDebug) {
            Logger.debug(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (mDebug) {
            Logger.error(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (mDebug) {
            Logger.info(TAG, msg);
        }
    }

    public static boolean setDebug(boolean b) {
        mDebug = b;
        return mDebug;
    }

    public static void w(String TAG, String msg) {
        if (mDebug) {
            Logger.warn(TAG, msg);
        }
    }
}
