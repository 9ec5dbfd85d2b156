package com.vivo.mobilead.util;

import android.view.View;

/**
 * View helpers of the ad views built in code.
 */
public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
