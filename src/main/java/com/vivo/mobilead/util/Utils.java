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

    /** Destroys every source wrap of a union of SDK-drawn ads but the chosen one (all of them when none is chosen). */
    public static void destroyUnusedWraps(Integer selected,
                                          SparseArray<? extends com.vivo.mobilead.unified.base.ThirdBaseAdWrap> wraps) {
        if (wraps == null) {
            return;
        }
        for (int i = 0; i < wraps.size(); i++) {
            if (selected == null || wraps.keyAt(i) != selected) {
                com.vivo.mobilead.unified.base.ThirdBaseAdWrap wrap = wraps.valueAt(i);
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

    /** Keeps of the ad's feedback reasons those the feedback list can show (with a name), at every level. */
    public static void buildFeedback(com.vivo.ad.model.ADItemData adItemData) {
        if (adItemData == null || adItemData.getFeedbacks() == null) {
            return;
        }
        prune(adItemData.getFeedbacks());
    }

    private static void prune(java.util.List<com.vivo.ad.model.ADFeedback> feedbacks) {
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            com.vivo.ad.model.ADFeedback feedback = feedbacks.get(i);
            if (feedback == null || android.text.TextUtils.isEmpty(feedback.getName())) {
                feedbacks.remove(i);
            } else {
                prune(feedback.getChildren());
            }
        }
    }
}
