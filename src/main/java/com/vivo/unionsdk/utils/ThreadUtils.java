/*
 * Tasks go either to a lazily made main-looper Handler or to a cached pool whose threads are named
 * union-1, union-2 and so on. Immediate UI work runs inline when already on the main thread;
 * delayed work is always posted.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

// The main thread and one pool of worker threads for the SDK.
public class ThreadUtils {
    /**
     * One counter is shared by every thread this factory makes, so each new thread gets the next
     * number.
     */
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "union-" + count.incrementAndGet());
        }
    };
    /**
     * A cached pool adds a thread whenever no idle one is free, with no upper bound.
     */
    private static final ExecutorService worker = Executors.newCachedThreadPool(sThreadFactory);
    private static Handler uiHandler;

    private static synchronized Handler ui() {
        // synchronized keeps two threads from each creating a Handler.
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the task runs before this call returns, not on a later loop pass.
            task.run();
        } else {
            ui().post(task);
        }
    }

    public static void runOnUiThread(long delayMs, Runnable task) {
        ui().postDelayed(task, delayMs);
    }

    /**
     * Removes only pending posts of that same Runnable; one already running, or run inline, is
     * unaffected.
     */
    public static void removeFromUiThread(Runnable task) {
        ui().removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        worker.execute(task);
    }
}
