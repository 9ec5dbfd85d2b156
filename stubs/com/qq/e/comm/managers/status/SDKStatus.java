// Stand-in for GDT's SDKStatus: the SDK's version.
package com.qq.e.comm.managers.status;

public class SDKStatus {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
