package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.HashMap;
import java.util.Map;

import stringguard.runtime.core.codec.impl.StringDecoder;

/**
 * The Pangle SDK as the union wraps use it: its ad manager and the bidding tokens sent with a vivo request.
 */
public class TTAdManagerHolder {
    public static boolean isInit() {
        return PackageCheckUtil.ttInitCheck();
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static Map<String, String> getSdkToken(AdSlot adSlot, int count) {
        Map<String, String> tokens = new HashMap<>();
        if (isInit()) {
            // the key RequestTask looks up for the Pangle source
            tokens.put(StringDecoder.decode(new byte[]{}, 180), get().getBiddingToken(adSlot));
        }
        return tokens;
    }

    public static Map<String, String> getSdkToken(String posId, int count) {
        return getSdkToken(new AdSlot.Builder().setCodeId(posId).setAdCount(count).build(), count);
    }
}
