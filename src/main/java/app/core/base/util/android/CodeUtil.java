package app.core.base.util.android;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that the pay channel's codes start their pages from.
 */
public final class CodeUtil {

    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static void init(Activity a) {
        activity = new WeakReference<>(a);
    }

    public static Activity getActivity() {
        return activity.get();
    }
}
