/*
 * Holds the values an interstitial dialog displays: bitmaps, the icon URL, texts, flags for the
 * kind of ad, and style codes. Each value is set and read through its own accessor with no checks.
 * Booleans start false, numbers 0 and objects null until set.
 */
package com.vivo.ad.interstitial;

import android.graphics.Bitmap;

/**
 * What the interstitial dialogs show of an ad: its images, texts and kind.
 */
public class SimpleAdInfo {
    private Bitmap adBitmap;
    private Bitmap appIconBitmap;
    private String appIconUrl;
    private String appTitle;
    private String appDesc;
    private String adTag;
    private String adLogo;
    private String adText;
    private boolean appAd;
    private boolean rpkAd;
    private boolean appointmentAd;
    private boolean deeplink;
    private boolean rpkDeeplink;
    private boolean hasFeedback;
    private int adStyle;
    private int materialType;

    public Bitmap getAdBitmap() {
        return adBitmap;
    }

    public void setAdBitmap(Bitmap adBitmap) {
        this.adBitmap = adBitmap;
    }

    public Bitmap getAppIconBitmap() {
        return appIconBitmap;
    }

    public void setAppIconBitmap(Bitmap appIconBitmap) {
        this.appIconBitmap = appIconBitmap;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    /** The app icon is an animated GIF, which the dialog loads itself. */
    public boolean isGifAppIconUrl() {
        // The match ignores case, so ".GIF" counts. A null URL gives false, and so does one with
        // anything after the extension, such as "icon.gif?size=2".
        return appIconUrl != null && appIconUrl.toLowerCase().endsWith(".gif");
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    /**
     * Returns the flag exactly as it was set; unlike ADItemData.isAppAd, it is not worked out from
     * adStyle.
     */
    public boolean isAppAd() {
        return appAd;
    }

    public void setAppAd(boolean appAd) {
        this.appAd = appAd;
    }

    /**
     * Likewise a stored flag, not derived from the deeplinks as ADItemData.isRpkAd is.
     */
    public boolean isRpkAd() {
        return rpkAd;
    }

    public void setRpkAd(boolean rpkAd) {
        this.rpkAd = rpkAd;
    }

    public boolean isAppointmentAd() {
        return appointmentAd;
    }

    public void setAppointmentAd(boolean appointmentAd) {
        this.appointmentAd = appointmentAd;
    }

    public void setDeeplink(boolean deeplink) {
        this.deeplink = deeplink;
    }

    public void setRpkDeeplink(boolean rpkDeeplink) {
        this.rpkDeeplink = rpkDeeplink;
    }

    public boolean isHasFeedback() {
        return hasFeedback;
    }

    public void setHasFeedback(boolean hasFeedback) {
        this.hasFeedback = hasFeedback;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }
}
