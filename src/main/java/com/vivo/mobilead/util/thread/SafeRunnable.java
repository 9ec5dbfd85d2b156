package com.vivo.mobilead.util.thread;

import app.assets.config.Logger;

/**
 * A Runnable whose failures are logged instead of killing the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable e) {
            Logger.e(getClass().getName(), "" + e, e);
        }
    }

    public abstract void safelyRun();
}
