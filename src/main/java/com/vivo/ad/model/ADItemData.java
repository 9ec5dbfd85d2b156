/*
 * Turns one ad JSON object into a Serializable model. Scalar fields come straight from optString
 * and optInt, with a few defaults. Nested objects become their own model types, and the feedback
 * array becomes a tree of ADFeedback. Some values arrive later through setters rather than from
 * JSON, such as the source tag, result details, material size and the request id kept in
 * ADMarkInfo. The is-predicates classify the ad from adStyle, renderStyle and the parsed material,
 * deeplinks and bidding object.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One ad of the ad server's answer.
 */
public class ADItemData implements Serializable {
    private String adId;
    private String token;
    private String positionId;
    private String linkUrl;
    private String tag;
    private String adLogo;
    private String adText;
    private int dspId;
    private String sourceAvatar;
    /**
     * sourceAppend, resultDetails and materialSize are not read from JSON; they stay null or 0
     * until their setters run.
     */
    private String sourceAppend;
    private String resultDetails;
    private long materialSize;
    private int adType;
    private int adStyle;
    private int materialType;
    private int subCode;
    private int renderStyle;
    private int price;
    private String priceLevel;
    private int showTime;
    /**
     * Stays null when the server sends no "showPriority" array.
     */
    private int[] showPriority;
    private boolean fromCache;
    private AdMaterial adMaterial;
    private NormalAppInfo normalAppInfo;
    private NormalAppInfo rpkAppInfo;
    private Video video;
    private NormalDeeplink normalDeeplink;
    private RpkDeeplink rpkDeeplink;
    private IntegrationBiddingInfo integrationBiddingInfo;
    private InteractInfo interactInfo;
    private AdConfig adConfig;
    private int bidMode;
    private long adReadyTime;
    private String appStoreStatusCallbackId;
    private String renderHtml;
    /**
     * Created empty up front, so getFeedbacks never returns null, even without a "feedbacks"
     * array.
     */
    private java.util.ArrayList<ADFeedback> feedbacks = new java.util.ArrayList<>();
    private StyleData styleData;
    private ActiveButton activeButton;
    private DeployClickBtnInfo.DeployBtnInfo deployClickBtn;
    private DeployClickBtnInfo.DeployBtnInfo deployCloseBtn;
    private boolean imageLoaderSwitch;
    private boolean newActiveButton;
    /**
     * Built before the constructor body runs and never replaced, so getRequestID and setReqID
     * always have a holder.
     */
    private ADMarkInfo adMarkInfo = new ADMarkInfo();

    public ADItemData(JSONObject json) {
        // Missing string keys read as empty strings and missing numbers as 0, unless a default is
        // given below.
        adId = json.optString("adId");
        token = json.optString("token");
        positionId = json.optString("positionId");
        linkUrl = json.optString("linkUrl");
        tag = json.optString("tag");
        adLogo = json.optString("adLogo");
        adText = json.optString("adText");
        dspId = json.optInt("dspId");
        sourceAvatar = json.optString("sourceAvatar");
        adType = json.optInt("adType");
        adStyle = json.optInt("adStyle");
        materialType = json.optInt("materialType");
        // Defaults when the keys are absent: subCode 1, price -1 and showTime 5. A getPrice of -1
        // therefore means the key was absent or held -1.
        subCode = json.optInt("subCode", 1);
        renderStyle = json.optInt("renderStyle");
        price = json.optInt("price", -1);
        priceLevel = json.optString("priceLevel");
        showTime = json.optInt("showTime", 5);
        JSONArray priority = json.optJSONArray("showPriority");
        if (priority != null) {
            showPriority = new int[priority.length()];
            for (int i = 0; i < priority.length(); i++) {
                // Entries that are not numbers become 0, so the array keeps the same length as the
                // JSON one.
                showPriority[i] = priority.optInt(i);
            }
        }
        // Each nested object is parsed only when present; otherwise its field stays null and its
        // getter returns null.
        JSONObject object = json.optJSONObject("material");
        adMaterial = object == null ? null : new AdMaterial(object);
        object = json.optJSONObject("appInfo");
        normalAppInfo = object == null ? null : new NormalAppInfo(object);
        object = json.optJSONObject("rpkAppInfo");
        rpkAppInfo = object == null ? null : new NormalAppInfo(object);
        object = json.optJSONObject("video");
        video = object == null ? null : new Video(object);
        object = json.optJSONObject("deeplink");
        normalDeeplink = object == null ? null : new NormalDeeplink(object);
        object = json.optJSONObject("rpkDeeplink");
        rpkDeeplink = object == null ? null : new RpkDeeplink(object);
        object = json.optJSONObject("bidding");
        integrationBiddingInfo = object == null ? null : new IntegrationBiddingInfo(object);
        object = json.optJSONObject("interactInfo");
        interactInfo = object == null ? null : new InteractInfo(object);
        bidMode = json.optInt("bidMode");
        renderHtml = json.optString("renderHtml");
        JSONArray reasons = json.optJSONArray("feedbacks");
        for (int i = 0; reasons != null && i < reasons.length(); i++) {
            // Entries that are not objects are skipped, so the list can be shorter than the JSON
            // array.
            if (reasons.optJSONObject(i) != null) {
                feedbacks.add(new ADFeedback(reasons.optJSONObject(i)));
            }
        }
        object = json.optJSONObject("styleData");
        styleData = object == null ? null : new StyleData(object);
        object = json.optJSONObject("adConfig");
        // Unlike the other nested objects, a missing "adConfig" still yields an AdConfig parsed
        // from an empty object. getAdConfig is therefore never null, and callers get its defaults,
        // such as clickableCtl -1 and iconRequestInterval 5.
        adConfig = object == null ? new AdConfig(new JSONObject()) : new AdConfig(object);
        object = json.optJSONObject("activeButton");
        activeButton = object == null ? null : new ActiveButton(object);
        object = json.optJSONObject("deployClickBtn");
        deployClickBtn = object == null ? null : new DeployClickBtnInfo.DeployBtnInfo(object);
        object = json.optJSONObject("deployCloseBtn");
        deployCloseBtn = object == null ? null : new DeployClickBtnInfo.DeployBtnInfo(object);
        // optBoolean gives false when the key is missing, so the switch is off by default.
        imageLoaderSwitch = json.optBoolean("imageLoaderSwitch");
    }

    public String getAdId() {
        return adId;
    }

    public String getToken() {
        return token;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * Replaces the position id parsed from JSON.
     */
    public void setPosID(String posId) {
        positionId = posId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public int getDspId() {
        return dspId;
    }

    public String getSourceAvatar() {
        return sourceAvatar;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public void setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
    }

    public String getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    public long getMaterialSize() {
        return materialSize;
    }

    public void setMaterialSize(long materialSize) {
        this.materialSize = materialSize;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getSubCode() {
        return subCode;
    }

    public int getRenderStyle() {
        return renderStyle;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    public int getShowTime() {
        return showTime;
    }


    public int[] getShowPriority() {
        return showPriority;
    }


    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public NormalAppInfo getRpkAppInfo() {
        return rpkAppInfo;
    }

    public Video getVideo() {
        return video;
    }

    public NormalDeeplink getNormalDeeplink() {
        return normalDeeplink;
    }

    public RpkDeeplink getRpkDeeplink() {
        return rpkDeeplink;
    }

    public IntegrationBiddingInfo getIntegrationBiddingInfo() {
        return integrationBiddingInfo;
    }

    /**
     * True whenever a "bidding" object was present, whatever it held.
     */
    public boolean isIntegrationBiddingAd() {
        return integrationBiddingInfo != null;
    }

    public InteractInfo getInteractInfo() {
        return interactInfo;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public java.util.ArrayList<ADFeedback> getFeedbacks() {
        return feedbacks;
    }

    /** The landing page's own HTML, when the ad carries one. */
    public String getRenderHtml() {
        return renderHtml;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    /** When the ad became ready to show. */
    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    /** The id the app store's reports of this ad's app carry. */
    public String getAppStoreStatusCallbackId() {
        return appStoreStatusCallbackId;
    }

    public void setAppStoreStatusCallbackId(String appStoreStatusCallbackId) {
        this.appStoreStatusCallbackId = appStoreStatusCallbackId;
    }

    public int getBidMode() {
        return bidMode;
    }

    public StyleData getStyleData() {
        return styleData;
    }

    public ActiveButton getActiveButton() {
        return activeButton;
    }

    /** Marks that the ad shows its interactive call-to-action. */
    public void setNewActiveButton(boolean newActiveButton) {
        this.newActiveButton = newActiveButton;
    }


    public DeployClickBtnInfo.DeployBtnInfo getDeployClickBtn() {
        return deployClickBtn;
    }

    /** Whether the ad's icon is loaded through the image loader (a GIF or a still) rather than the material cache. */
    public boolean getImageLoaderSwitch() {
        return imageLoaderSwitch;
    }

    public DeployClickBtnInfo.DeployBtnInfo getDeployCloseBtnInfo() {
        return deployCloseBtn;
    }

    public ADMarkInfo getADMarkInfo() {
        return adMarkInfo;
    }

    /**
     * Reads the id from ADMarkInfo, which is null until setReqID is called.
     */
    public String getRequestID() {
        return adMarkInfo.getRequestID();
    }

    public void setReqID(String reqId) {
        adMarkInfo.setRequestID(reqId);
    }

    /** Style 1: a web page. */
    public boolean isWebAd() {
        return adStyle == 1;
    }

    /** Styles 2 and 12: an app to download. */
    public boolean isAppAd() {
        return adStyle == 2 || adStyle == 12;
    }

    /** Style 8: a deeplink into an app, a quick app or its store page. */
    public boolean isDeeplink() {
        return adStyle == 8;
    }

    public boolean isRpkAd() {
        // Style 8 counts as a quick-app ad only when it has a quick-app deeplink and no normal
        // deeplink. With both deeplinks, isDeeplink holds but this is false.
        return adStyle == 8 && rpkDeeplink != null && normalDeeplink == null;
    }

    public boolean isAppointmentAd() {
        return adStyle == 9;
    }

    public boolean isWeChatProgram() {
        return adStyle == 10;
    }

    public boolean isH5Style() {
        // A missing "renderStyle" reads as 0, so such an ad is not H5.
        return renderStyle == 2;
    }

    /**
     * True when there is no material, no image list, an empty list, or an empty first URL. Only
     * the first URL is checked, so ["", "b.jpg"] counts as no image.
     */
    public boolean isNoImage() {
        return adMaterial == null || adMaterial.getImageUrls() == null || adMaterial.getImageUrls().isEmpty()
                || TextUtils.isEmpty(adMaterial.getImageUrls().get(0));
    }
}
