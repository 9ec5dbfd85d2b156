/*
 * Starts with every isCan check returning true, and getLocation and getImei returning null. A
 * subclass that overrides nothing therefore allows every read and supplies no location or IMEI of
 * its own. The class is abstract without any abstract method, so a media must subclass it, even
 * anonymously, to pass one in.
 */
package com.vivo.mobilead.model;

/**
 * What the media lets the SDK read from the device; a media overrides the ones it refuses.
 */
public abstract class VCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanPersonalRecommend() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseMac() {
        return true;
    }

    public boolean isCanUseIp() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }
}
