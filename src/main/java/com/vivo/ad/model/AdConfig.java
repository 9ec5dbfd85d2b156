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
    private int clickableCtl;
    private int interstitialStyle;
    private int activityControl;
    private int clickRewardStyleType;
    private int showContentIncentiveAdType;
    private String boxTitle;
    private long adCacheEffectiveTime;
    private int inAdPage;
    private int notInAdPage;
    private java.util.List<RetentionPopWinStyleConfig> clickRewardStyleList = new java.util.ArrayList<>();
    private int monetVideoPlayType;
    private int autoDownloadCtl;
    private java.util.HashMap<Integer, ECommerce> eCommerceList;
    private java.util.Map<String, Object> trigActionMap = new java.util.HashMap<>();

    public AdConfig(JSONObject json) {
        installText = json.optString("installText");
        showAdTagInteractive = json.optBoolean("showAdTagInteractive");
        iconRequestInterval = json.optInt("iconRequestInterval", 5);
        spRenderType = json.optInt("spRenderType");
        transDld = json.optBoolean("transDld");
        // each bit lets one area of the ad take clicks; an ad without the setting takes them everywhere
        clickableCtl = json.optInt("clickableCtl", -1);
        interstitialStyle = json.optInt("interstitialStyle");
        activityControl = json.optInt("activityControl");
        clickRewardStyleType = json.optInt("clickRewardStyleType");
        showContentIncentiveAdType = json.optInt("showContentIncentiveAdType");
        boxTitle = json.has("boxTitle") ? json.optString("boxTitle") : null;
        adCacheEffectiveTime = json.optLong("adCacheEffectiveTime");
        inAdPage = json.optInt("inAdPage");
        notInAdPage = json.optInt("notInAdPage");
        org.json.JSONArray styles = json.optJSONArray("clickRewardStyles");
        for (int i = 0; styles != null && i < styles.length(); i++) {
            if (styles.optJSONObject(i) != null) {
                clickRewardStyleList.add(new RetentionPopWinStyleConfig(styles.optJSONObject(i)));
            }
        }
        // 1: the video plays on any network, 2: off Wi-Fi it waits for a tap
        monetVideoPlayType = json.optInt("monetVideoPlayType", 1);
        autoDownloadCtl = json.optInt("autoDownloadCtl");
        org.json.JSONArray commerce = json.optJSONArray("eCommerce");
        if (commerce != null) {
            eCommerceList = new java.util.HashMap<>();
            for (int i = 0; i < commerce.length(); i++) {
                JSONObject item = commerce.optJSONObject(i);
                if (item != null) {
                    ECommerce eCommerce = new ECommerce(item);
                    eCommerceList.put(eCommerce.getTargetType(), eCommerce);
                }
            }
        }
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

    public int getClickableCtl() {
        return clickableCtl;
    }

    /** The e-commerce marks of the ad by their type; null when the server sends none. */
    public java.util.HashMap<Integer, ECommerce> getECommerceList() {
        return eCommerceList;
    }

    /** The ad screen's switches (bit 3: the video may be quit before its end). */
    /** The exit float's title; null when the server sends none. */
    public String getBoxTitle() {
        return boxTitle;
    }

    /** Seconds the exit float's ads stay good after they came (0: the SDK's own time). */
    public long getAdCacheEffectiveTime() {
        return adCacheEffectiveTime;
    }

    /** Whether the app store reports the ad's app while the ad is on screen, and after. */
    public int getInAdPage() {
        return inAdPage;
    }

    public int getNotInAdPage() {
        return notInAdPage;
    }

    public java.util.List<RetentionPopWinStyleConfig> getClickRewardStyleList() {
        return clickRewardStyleList;
    }

    /** 1: closing a reward video early asks with the ad's retain card, else with the plain "stay?" dialog. */
    public int getClickRewardStyleType() {
        return clickRewardStyleType;
    }

    public int getShowContentIncentiveAdType() {
        return showContentIncentiveAdType;
    }

    public int getActivityControl() {
        return activityControl;
    }

    public int getMonetVideoPlayType() {
        return monetVideoPlayType;
    }

    /** Which areas start the app's download by themselves, one bit each. */
    public int getAutoDownloadCtl() {
        return autoDownloadCtl;
    }

    public int getInterstitialStyle() {
        return interstitialStyle;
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
