/*
 * Reports whether the version string returned by SDKStatus.getSDKVersion equals one fixed version
 * string held in this class.
 */
package com.vivo.mobilead.util.third;

import com.qq.e.comm.managers.status.SDKStatus;

import stringguard.runtime.internal.text.decoder.StringDecoder2;

public class GdtSdkVersion {

    public static boolean isGdtVersion() {
        return StringDecoder2.client(new byte[]{}, 109)
                .equals(SDKStatus.getSDKVersion());
    }
}
