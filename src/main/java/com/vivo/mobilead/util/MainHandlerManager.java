/*
 * Gives one shared main-thread Handler and runs work on the main thread.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's callbacks on the main thread.
 */
public class MainHandlerManager {
    private static final MainHandlerManager INSTANCE = new MainHandlerManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainHandlerManager getInstance() {
        return INSTANCE;
    }

    public Handler getMainThreadHandler() {
        return mainHandler;
    }

    public void runOnUIThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; from any other thread it runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
