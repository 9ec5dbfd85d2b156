package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VCustomController;

/**
 * The device values the SDK sends, read by SensitiveParamsHelper, each given only when the media's
 * VCustomController allows it.
 */
public class PrivacyHelper {
    private static final PrivacyHelper INSTANCE = new PrivacyHelper();

    public static PrivacyHelper from() {
        return INSTANCE;
    }

    private VCustomController controller() {
        VCustomController controller = VivoAdHelper.from().getCustomController();
        return controller != null ? controller : new VCustomController() {
        };
    }

    private static SensitiveParamsHelper params() {
        return SensitiveParamsHelper.from();
    }

    /** 1 when the media keeps every default, 0 when its controller refuses something. */
    public int getDefaultConfig() {
        VCustomController c = controller();
        return c.isCanUseLocation() && c.isCanUsePhoneState() && c.isCanUseWifiState() && c.isCanUseApplist()
                && c.isCanPersonalRecommend() && c.isCanUseAndroidId() ? 1 : 0;
    }

    public int getPersonalRecommend() {
        return controller().isCanPersonalRecommend() ? 1 : 0;
    }

    /** The media's own IMEI when it gives one, the phone's when it lets the SDK read it. */
    public String getVivoImei() {
        VCustomController c = controller();
        if (!c.isCanUsePhoneState()) {
            return c.getImei() == null ? "" : c.getImei();
        }
        return params().getImei();
    }

    public String getVivoAndroidId() {
        return controller().isCanUseAndroidId() ? params().getAndroidId() : "";
    }

    public int getVivoConnectType() {
        return controller().isCanUseWifiState() ? params().getConnectType() : 0;
    }

    public String getVivoUa() {
        return params().getUa();
    }

    public String getVivoIp() {
        return controller().isCanUseIp() ? params().getIp() : "";
    }

    public String getVivoMac() {
        return controller().isCanUseMac() ? params().getMac() : "";
    }

    public String getVivoOaid() {
        return params().getOaid();
    }

    public int getVivoOaidStatus() {
        return params().getOaidStatus();
    }

    public String getVivoVaid() {
        return params().getVaid();
    }

    public String getVivoMncmcc() {
        return controller().isCanUsePhoneState() ? params().getMncmcc() : "";
    }

    public String getVivoCarrier() {
        return controller().isCanUsePhoneState() ? params().getCarrier() : "";
    }

    /** The media's location when it gives one, the phone's when it lets the SDK read it. */
    public String getVivoLocation() {
        VCustomController c = controller();
        if (!c.isCanUseLocation()) {
            return c.getLocation() == null ? "" : c.getLocation().getLatitude() + "," + c.getLocation().getLongitude();
        }
        return params().getLocationInfo();
    }

    public boolean isVivoCanUseApplist() {
        return controller().isCanUseApplist();
    }

    public boolean isVivoServerCanUseWriteExternal() {
        return controller().isCanUseWriteExternal();
    }
}
