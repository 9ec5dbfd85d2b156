package com.vivo.ad.model;

/**
 * The quick-app (rpk) platform on the phone: its package's version and the platform version it declares.
 */
public class HybridPlatformInfo {
    private int pkgVersionCode;
    private String pkgVersionName;
    private int platformVersionCode;
    private String platformVersionName;

    public void setPkgVersionCode(int pkgVersionCode) {
        this.pkgVersionCode = pkgVersionCode;
    }

    public void setPkgVersionName(String pkgVersionName) {
        this.pkgVersionName = pkgVersionName;
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        this.platformVersionCode = platformVersionCode;
    }

    public void setPlatformVersionName(String platformVersionName) {
        this.platformVersionName = platformVersionName;
    }
}
