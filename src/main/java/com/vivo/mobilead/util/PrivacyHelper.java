package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VCustomController;

/**
 * The device values the SDK sends, each given only when the media's VCustomController allows it.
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

    /** 1 when the media keeps every default, 0 when its controller refuses something. */
    public int getDefaultConfig() {
        VCustomController c = controller();
        return c.isCanUseLocation() && c.isCanUsePhoneState() && c.isCanUseWifiState() && c.isCanUseApplist()
                && c.isCanPersonalRecommend() && c.isCanUseAndroidId() ? 1 : 0;
    }

    public int getPersonalRecommend() {
        return controller().isCanPersonalRecommend() ? 1 : 0;
    }

    public String getVivoImei() {
        return controller().isCanUsePhoneState() ? nonNull(controller().getImei()) : "";
    }

    public String getVivoAndroidId() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || !controller().isCanUseAndroidId()) {
            return "";
        }
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** 0 no network, 1 wifi, 2 mobile. */
    public int getVivoConnectType() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || !controller().isCanUseWifiState()) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getVivoUa() {
        return nonNull(System.getProperty("http.agent"));
    }

    public String getVivoIp() {
        return "";
    }

    public String getVivoMac() {
        return "";
    }

    public String getVivoOaid() {
        return "";
    }

    public int getVivoOaidStatus() {
        return 0;
    }

    public String getVivoVaid() {
        return "";
    }

    public String getVivoMncmcc() {
        return "";
    }

    public String getVivoCarrier() {
        return "";
    }

    public String getVivoLocation() {
        return "";
    }

    public boolean isVivoCanUseApplist() {
        return controller().isCanUseApplist();
    }

    public boolean isVivoServerCanUseWriteExternal() {
        return controller().isCanUseWriteExternal();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
