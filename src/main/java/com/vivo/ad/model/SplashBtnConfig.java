/*
 * Keeps the style of a splash screen's default button. The values come either from the field
 * defaults, through the no-argument constructor, or from a JSON object. Both paths share the
 * fallbacks of 24 and 16 for spacing and the same font colour, so a missing key gives the same
 * value either way. Every field except installText can be changed later through a setter.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The strategy's style of the splash's default button: font, spacing and its texts.
 */
public class SplashBtnConfig {
    private float copyWritingSpacingLr = 24;
    private float copyWritingSpacingUd = 16;
    /**
     * fontSize has no fallback but 0 on either construction path.
     */
    private int fontSize;
    private String fontColor = "#FFFFFF";
    /**
     * sureText is never read from JSON; it stays null until setSureText is called.
     */
    private String sureText;
    private String installText;
    private String installedText;
    private String uninstalledText;

    public SplashBtnConfig() {
    }

    public SplashBtnConfig(JSONObject json) {
        // optDouble falls back to 24 here, and to 16 on the next line, when the key is missing or
        // not a number, matching the field initializers.
        copyWritingSpacingLr = (float) json.optDouble("spacingLr", 24);
        copyWritingSpacingUd = (float) json.optDouble("spacingUd", 16);
        fontSize = json.optInt("fontSize");
        // The fallback applies only when the key is missing; a key that is present with an empty
        // value gives an empty colour string.
        fontColor = json.optString("fontColor", "#FFFFFF");
        installText = json.optString("installText");
        installedText = json.optString("installedText");
        uninstalledText = json.optString("uninstalledText");
    }

    public float getCopyWritingSpacingLr() {
        return copyWritingSpacingLr;
    }

    public void setCopyWritingSpacingLr(float value) {
        copyWritingSpacingLr = value;
    }

    public float getCopyWritingSpacingUd() {
        return copyWritingSpacingUd;
    }

    public void setCopyWritingSpacingUd(float value) {
        copyWritingSpacingUd = value;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getSureText() {
        return sureText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public String getInstallText() {
        return installText;
    }

    public String getInstalledText() {
        return installedText;
    }

    public void setInstalledText(String installedText) {
        this.installedText = installedText;
    }

    public String getUninstalledText() {
        return uninstalledText;
    }

    public void setUninstalledText(String uninstalledText) {
        this.uninstalledText = uninstalledText;
    }
}
