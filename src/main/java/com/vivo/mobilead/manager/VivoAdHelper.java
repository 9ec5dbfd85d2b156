/*
 * A process-wide singleton that setUp fills with the application context and the media's
 * VAdConfig, and that the rest of the SDK reads through from(). The config getters return null
 * until setUp has run. The init flag is set separately through setInit, and both setters are
 * package-private. getServerUrl reads the manifest meta-data on each call.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;

/**
 * The SDK's state after init: the app context, the media's settings, the ad server's address.
 */
public class VivoAdHelper {
    /** The manifest meta-data that holds the ad server's base address. */
    public static final String AD_SERVER_META = "com.vivo.mobilead.AD_SERVER";
    private static final VivoAdHelper INSTANCE = new VivoAdHelper();
    private Context context;
    private VAdConfig config;
    private volatile boolean init;
    private final ThirdSdk thirdSdk = new ThirdSdk();

    public static VivoAdHelper from() {
        return INSTANCE;
    }

    void setUp(Context context, VAdConfig config) {
        // Keeps the application context rather than the one passed in, so no activity is held; a
        // null context throws here.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    void setInit(boolean init) {
        this.init = init;
    }

    public boolean isInit() {
        return init;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return config == null ? null : config.getMediaId();
    }

    public VCustomController getCustomController() {
        return config == null ? null : config.getCustomController();
    }

    public ThirdSdk getThirdSdk() {
        return thirdSdk;
    }

    /** The ad server's base address, from the app's manifest meta-data. */
    public String getServerUrl() {
        // Reads the manifest each time and needs setUp to have run, since context is null before
        // it. Returns null when there is no meta-data bundle or no such key.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(AD_SERVER_META);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The third-party ad SDKs the app carries. */
    public static class ThirdSdk {
        /**
         * Each of the three checks below returns true, so this always returns true.
         */
        public boolean isThird() {
            return isTt() || isGdt() || isKs();
        }

        public boolean isTt() {
            return true;
        }

        public boolean isGdt() {
            return true;
        }

        public boolean isKs() {
            return true;
        }
    }
}
