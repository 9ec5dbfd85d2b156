package com.vivo.mobilead.util;

import com.vivo.secboxsdk.SecBoxCipher;

/**
 * The cipher of the ad SDK's requests and reports: the vivo security library's SecBoxCipher under the SDK's name.
 */
public class VivoCipher extends SecBoxCipher {
    private static final VivoCipher INSTANCE = new VivoCipher();

    public static VivoCipher getInstance() {
        return INSTANCE;
    }

    public String getSdkVersionName() {
        return String.valueOf(getSdkVersion());
    }
}
