/*
 * Returns true only when KsAdSDK.getSDKVersion equals one fixed version string held in this class.
 */
package com.vivo.mobilead.util.third;

import com.kwad.sdk.api.KsAdSDK;

import stringguard.runtime.internal.text.decoder.StringDecoder;

public class KsSdkVersion {
    public static boolean isKsVersion() {
        return StringDecoder.decode(new byte[]{}, 110)
                .equals(KsAdSDK.getSDKVersion());
    }
}
