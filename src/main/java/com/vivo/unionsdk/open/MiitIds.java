package com.vivo.unionsdk.open;

import android.content.Context;

// Holds the device ids that the system id service reported; null until it has reported any.
public class MiitIds {
    private static volatile IdInfo ids;

    public static IdInfo getDeviceAvalidIds(Context context) {
        return ids;
    }

    public static void setDeviceAvalidIds(IdInfo idInfo) {
        ids = idInfo;
    }
}
