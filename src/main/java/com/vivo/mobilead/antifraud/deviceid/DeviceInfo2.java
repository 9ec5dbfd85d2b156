package com.vivo.mobilead.antifraud.deviceid;

/**
 * The device values the anti-fraud probes gather.
 */
public class DeviceInfo2 {
    private String serial;

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
