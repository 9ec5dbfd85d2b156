package app.core.base.util.android;

import android.content.Context;

import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * Whether the app may start its services: a context is there and the privacy agreement was agreed.
 */
public final class AppStateUtil {

    public static boolean isReady(Context context) {
        return context != null && ContextHolder.getInstance().isAgreed();
    }
}
