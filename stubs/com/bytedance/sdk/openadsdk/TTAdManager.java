// Stand-in for Pangle's TTAdManager: its version, its loader and the bidding token of a slot.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getBiddingToken(AdSlot slot) {
        return "tt-" + slot.getCodeId();
    }
}
