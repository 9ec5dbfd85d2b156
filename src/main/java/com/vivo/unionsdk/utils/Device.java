/*
 * Reads device identity for the SDK: the model name from Build, the IMEI through the telephony
 * service, and the MIIT id set from MiitIds.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

public class Device {
    public static String getProductName() {
        return Build.MODEL;
    }

    // The IMEI where the app may read it, else empty.
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service and a null IMEI both end as the empty string, as does
            // any exception such as a refused permission.
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Passes straight to MiitIds, which decides what the returned IdInfo holds.
     */
    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }
}
