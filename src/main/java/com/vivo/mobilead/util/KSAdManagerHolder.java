package com.vivo.mobilead.util;

import java.util.HashMap;
import java.util.Map;

import stringguard.runtime.core.codec.impl.StringDecoder2;

/**
 * The Kuaishou SDK as the union wraps use it: the bidding token sent with a vivo request.
 */
public class KSAdManagerHolder {

    public static boolean isInit() {
        return PackageCheckUtil.ksInitCheck();
    }

    public static Map<String, String> getSdkToken(String posId) {
        Map<String, String> tokens = new HashMap<>();
        if (isInit()) {
            // the key RequestTask looks up for the Kuaishou source
            tokens.put(StringDecoder2.client(new byte[]{}, 201), "ks-" + posId);
        }
        return tokens;
    }
}
