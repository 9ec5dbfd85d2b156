package com.vivo.mobilead.util;

import java.security.SecureRandom;
import java.util.Map;

/**
 * The cipher of the ad and report requests. The server's encryption runs in the vivo security library
 * (secboxsdk's SecBoxCipher over its native code), which this build does not hold: until it is joined, the
 * URL and parameters go out as they are, which the local ad server reads.
 */
public class VivoCipher {
    private static final VivoCipher INSTANCE = new VivoCipher();

    public static VivoCipher getInstance() {
        return INSTANCE;
    }

    public byte[] generateAdvRandomKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public String toSecurityUrl(String url, byte[] key) {
        return url;
    }

    public Map<String, String> toSecurityMap(Map<String, String> params, byte[] key) {
        return params;
    }

    public int getSdkVersion() {
        return 0;
    }

    public String getSdkVersionName() {
        return "";
    }
}
