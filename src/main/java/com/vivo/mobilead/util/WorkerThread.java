/*
 * Runs the SDK's tasks off the main thread: posts go in order to one lazily started HandlerThread,
 * while the executor methods forward to ThreadUtils' shared pool and the UI method to the main
 * handler.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * The SDK's background thread (delayed and cancellable tasks) and its request executor.
 */
public class WorkerThread {
    private static Handler workerHandler;

    /**
     * Synchronized so callers racing on first use start only one thread; later calls reuse its
     * handler, and nothing here ever quits that thread.
     */
    private static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread(WorkerThread.class.getName());
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }

    public static void runOnWorkerThread(Runnable runnable) {
        getWorkerHandler().post(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable, long delayMillis) {
        getWorkerHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Drops pending posts of this same Runnable instance that have not started yet.
     */
    public static void removeCallbacks(Runnable runnable) {
        getWorkerHandler().removeCallbacks(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    public static void runOnExecutor(Runnable runnable) {
        ThreadUtils.commonExecute(runnable);
    }

    public static void runExecute(Runnable runnable) {
        ThreadUtils.commonExecute(runnable);
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> callable) {
        return ThreadUtils.submitOnExecutor(callable);
    }
}
