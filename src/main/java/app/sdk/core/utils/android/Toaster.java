/*
 * Shows text as a short toast and does nothing when the context or text is null; call it on a
 * thread with a Looper.
 */
package app.sdk.core.utils.android;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public final class Toaster {

    public static void show(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
