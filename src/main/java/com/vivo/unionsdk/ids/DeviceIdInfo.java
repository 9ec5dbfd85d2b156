package com.vivo.unionsdk.ids;

import com.vivo.unionsdk.open.IdInfo;

// Ids that also carry the device id (oaid).
public class DeviceIdInfo extends IdInfo {
    private final String deviceId;

    public DeviceIdInfo(String vaid, String deviceId) {
        super(vaid);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
