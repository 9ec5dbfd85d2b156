package com.vivo.mobilead.util;

import java.util.HashMap;
import java.util.Map;

import stringguard.runtime.core.codec.impl.StringDecoder;

/**
 * The GDT SDK as the union wraps use it: the bidding token sent with a vivo request.
 */
public class GDTAdManagerHolder {

    public static boolean isInit() {
        return PackageCheckUtil.gdtInitCheck();
    }

    public static Map<String, String> getSdkToken(String posId) {
        Map<String, String> tokens = new HashMap<>();
        if (isInit()) {
            // the key RequestTask looks up for the GDT source
            tokens.put(StringDecoder.decode(new byte[]{}, 186), "gdt-" + posId);
        }
        return tokens;
    }
}
