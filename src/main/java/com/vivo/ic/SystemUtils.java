/*
 * Reads device values from Build and from the telephony service.
 */
package com.vivo.ic;

import android.os.Build;

/**
 * The device's system values.
 */
public class SystemUtils {

    public static String getProductName() {
        return Build.MODEL;
    }

    /** The phone's IMEI, empty when the app may not read it. */
    @SuppressWarnings("MissingPermission")
    public static String getImei(android.content.Context context) {
        try {
            android.telephony.TelephonyManager manager =
                    (android.telephony.TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            // A null manager or null IMEI gives an empty string, and so does any exception, such
            // as one thrown for a missing permission.
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isVivoPhone() {
        // Compares the manufacturer to a fixed name, ignoring case; a null manufacturer gives
        // false.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
