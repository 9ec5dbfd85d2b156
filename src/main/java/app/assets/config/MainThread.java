/*
 * Posts runnables to one lazily created Handler that is bound to the main looper and shared by
 * every caller.
 */
package app.assets.config;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度
 */
public class MainThread {

    private static Handler handler;

    /**
     * Synchronized so that concurrent first calls create only one Handler.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    /**
     * This overload and postDelayed do the same thing: they run the runnable after the given delay
     * in milliseconds.
     */
    public static void post(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
