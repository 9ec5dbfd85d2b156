/*
 * Converts between dp and pixels with the screen density, and reads the screen orientation and
 * height.
 */
package com.vivo.mobilead.util;

import android.content.Context;

/**
 * dp to pixel conversions.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen density that the server's dp sizes are converted with. */
    public static float getModules(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int dp2px(Context context, float dp) {
        // Same result as dip2px.
        return dip2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
