package com.vivo.unionsdk.utils;

// Whether the system id service (MIIT ids) is outside this device's system, i.e. on a phone of another maker.
public class MiitHelper {
    public static boolean isOutward() {
        return !Helpers.isVivoMobile();
    }
}
