/*
 * One Handler bound to the main looper, created at class load, for posting work to the UI thread.
 */
package app.core.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public final class UiHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }
}
