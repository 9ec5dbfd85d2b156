package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The server's display options of one ad.
 */
public class AdConfig implements Serializable {
    private String installText;
    private boolean showAdTagInteractive;
    private int iconRequestInterval;
    private int spRenderType;
    private boolean transDld;
    private ButtonStyle buttonStyle;
    private java.util.Map<String, Object> trigActionMap = new java.util.HashMap<>();

    public AdConfig(JSONObject json) {
        installText = json.optString("installText");
        showAdTagInteractive = json.optBoolean("showAdTagInteractive");
        iconRequestInterval = json.optInt("iconRequestInterval");
        spRenderType = json.optInt("spRenderType");
        transDld = json.optBoolean("transDld");
        JSONObject style = json.optJSONObject("buttonStyle");
        buttonStyle = style == null ? null : new ButtonStyle(style);
        JSONObject actions = json.optJSONObject("trigAction");
        if (actions != null) {
            java.util.Iterator<String> keys = actions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                trigActionMap.put(key, actions.opt(key));
            }
        }
    }

    public String getInstallText() {
        return installText;
    }

    public boolean isShowAdTagInteractive() {
        return showAdTagInteractive;
    }

    public boolean isTransDld() {
        return transDld;
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    public java.util.Map<String, Object> getTrigActionMap() {
        return trigActionMap;
    }

    /** How the splash fits an image of other proportions: 1 crops it to fill the screen. */
    public int getSpRenderType() {
        return spRenderType;
    }

    public int getIconRequestInterval() {
        return iconRequestInterval;
    }
}
