package com.vivo.ic;

import android.os.Build;

/**
 * The device's system values.
 */
public class SystemUtils {

    public static String getProductName() {
        return Build.MODEL;
    }

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
