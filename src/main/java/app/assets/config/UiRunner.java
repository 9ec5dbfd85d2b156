package app.assets.config;

import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted.
 */
public final class UiRunner {

    public static void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MainThread.post(r);
        }
    }
}
