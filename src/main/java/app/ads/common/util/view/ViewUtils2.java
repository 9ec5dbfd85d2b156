/*
 * Detaches a view from its parent ViewGroup, and does nothing when the view is null or its parent
 * is not a ViewGroup.
 */
package app.ads.common.util.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 视图工具
 */
public class ViewUtils2 {

    /** 从父容器中移除 */
    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
