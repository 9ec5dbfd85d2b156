/*
 * Compares the version reported by the TTAdSdk ad manager against one fixed string. Because
 * String.equals is called on the fixed string, a null reported version gives false rather than
 * throwing.
 */
package com.vivo.mobilead.util.third;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import stringguard.runtime.internal.text.decoder.StringDecoder2;

public class TTSdkVersion {
    public static boolean isTTVersion() {
        return StringDecoder2.client(new byte[]{}, 230)
                .equals(TTAdSdk.getAdManager().getSDKVersion());
    }
}
