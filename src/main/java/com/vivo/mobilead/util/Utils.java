package com.vivo.mobilead.util;

import android.util.SparseArray;

import com.vivo.mobilead.unified.BaseAdWrap;

/**
 * Helpers of the union wraps.
 */
public class Utils {

    /** Destroys every source wrap but the chosen one (all of them when none is chosen). */
    public static void destroyNewUnusedWraps(Integer selected, SparseArray<? extends BaseAdWrap> wraps) {
        if (wraps == null) {
            return;
        }
        for (int i = 0; i < wraps.size(); i++) {
            if (selected == null || wraps.keyAt(i) != selected) {
                BaseAdWrap wrap = wraps.valueAt(i);
                if (wrap != null) {
                    wrap.destroy();
                }
            }
        }
    }

    /** The name of the process the activity runs in. */
    public static String getProcessName(android.app.Activity activity) {
        return activity.getApplicationInfo().processName;
    }
}
