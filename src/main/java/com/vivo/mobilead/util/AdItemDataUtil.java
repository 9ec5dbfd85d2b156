/*
 * Derives call-to-action button codes, labels and backgrounds, icon data and the bidding source
 * type from an ADItemData. It mostly branches on the ad kind (web, rpk, appointment, app) and on
 * whether the relevant package is installed on the device. getBtnCode, getBtnText and
 * getBtnTextStatus walk much the same decision tree in the same order, so changing a branch in one
 * usually needs the matching change in the others to keep code, label and status in step.
 * Uninstalled app ads branch further on isVivo or SystemUtils.isVivoPhone() and on
 * DownloadUtil.isDownload. All methods are static and keep no state.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.DownloadUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

import protect.strings.runtime.codec.decode.StringDecoder;
import protect.strings.runtime.codec.decode.StringDecoder2;

public class AdItemDataUtil {
    /**
     * Returns -1 for a null argument or for an app ad with no NormalAppInfo. Appointment ads give
     * 2 when the appointment package is installed, otherwise 4. Other installed apps give 1 or 2
     * depending on the deeplink. An uninstalled app gives 3, or 8 when all the download conditions
     * below hold.
     */
    public static int getBtnCode(Context context, ADItemData adItemData){
        if (context == null || adItemData == null){
            return -1;
        }
        // Web and rpk ads are checked before app info is read, so they return 1 even without a
        // NormalAppInfo.
        if (adItemData.isWebAd()) {
            return 1;
        }
        if (adItemData.isRpkAd()) {
            return 1;
        }
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo == null) {
            return -1;
        }
        // Appointment ads test the appointment package, not the app package, and never reach the
        // deeplink or download checks.
        if (adItemData.isAppointmentAd()) {
            if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppointmentPackage())) {
                return 2;
            } else {
                return 4;
            }
        }

        if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppPackage())) {
            Deeplink normalDeeplink = adItemData.getNormalDeeplink();
            if (normalDeeplink != null) {
                // Only deeplink status 1 gives code 1; any other status falls back to 2, the same
                // as having no deeplink.
                if (1 == normalDeeplink.getStatus()) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        } else {
            // On a device where isVivoPhone is true, an uninstalled app always gives 3, whatever
            // the download settings are.
            if (SystemUtils.isVivoPhone()) {
                return 3;
            }else {
                String url = normalAppInfo.getDownloadUrl();
                String appPackage = normalAppInfo.getAppPackage();

                // Any one of these conditions forces 3. For example, an empty download URL returns
                // 3 even when the download check would pass. The download check uses the context
                // from VivoAdHelper rather than the context passed in.
                if(normalAppInfo.is2Google() || TextUtils.isEmpty(url) || !DownloadUtil.isDownload(VivoAdHelper.from().getContext(),appPackage,normalAppInfo.getSize())){
                    return 3;
                }else {
                    return 8;
                }
            }
        }
    }

    /**
     * Picks the label along the same branches as getBtnCode, with three differences: WeChat
     * programs are treated like web ads, a missing NormalAppInfo yields the StringDecoder2 text
     * for 223 instead of a failure value, and an empty string is returned only for null arguments.
     * For uninstalled apps the default label can be replaced by the configured install text, or by
     * the decrypt text for 12 when the conditions that give code 8 in getBtnCode hold.
     */
    public static String getBtnText(Context context, ADItemData adItemData){
        if (context == null || adItemData == null){
            return "";
        }
        String btnText = "";
        if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isWeChatProgram()) {
            btnText = StringDecoder2.client(new byte[]{}, 81);
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppointmentPackage())) {
                        btnText = StringDecoder.decrypt(new byte[]{}, 168);
                    } else {
                        btnText = StringDecoder2.client(new byte[]{}, 13);
                    }
                } else {

                    if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppPackage())) {
                        Deeplink normalDeeplink = adItemData.getNormalDeeplink();
                        if (normalDeeplink != null) {
                            if (1 == normalDeeplink.getStatus()) {
                                btnText = StringDecoder.decrypt(new byte[]{}, 111);
                            } else {
                                btnText = StringDecoder2.client(new byte[]{}, 153);
                            }
                        } else {
                            btnText = StringDecoder2.client(new byte[]{}, 153);
                        }
                    } else {
                            // Default label for an uninstalled app; it stays in place when neither
                            // override below applies.
                            btnText = StringDecoder2.client(new byte[]{}, 77);

                            AdConfig adConfig = adItemData.getAdConfig();
                            // Here the isVivo check includes the config's isTransDld flag, whereas
                            // getBtnCode tests only isVivoPhone. So on such a phone with
                            // isTransDld set, the download branch can still change the label.
                            if (isVivo(adConfig)){
                                // isVivo can return true when the config is null, so this check is
                                // needed before calling getInstallText.
                                if (adConfig != null ){
                                    String vTxt = adConfig.getInstallText();
                                    if (!TextUtils.isEmpty(vTxt)) {
                                        btnText = vTxt;
                                    }
                                }
                            } else {
                                String btnDownloadUrl = normalAppInfo.getDownloadUrl();
                                String btnAppPackage = normalAppInfo.getAppPackage();
                                if(!normalAppInfo.is2Google() && !TextUtils.isEmpty(btnDownloadUrl) && DownloadUtil.isDownload(VivoAdHelper.from().getContext(), btnAppPackage,normalAppInfo.getSize())){
                                    btnText = StringDecoder.decrypt(new byte[]{}, 12);
                                }
                            }
                    }
                }
            } else {
                btnText = StringDecoder2.client(new byte[]{}, 223);
            }
        }
        return btnText;
    }

    /**
     * Coarser variant of getBtnCode. Web and rpk ads, and installed apps with a status-1 deeplink,
     * give 3. Other installed apps give 2, and appointment ads give 2 or 4. Any uninstalled app
     * gives 1 without the download checks. Null arguments or missing app info give -1. A 3 here
     * means a different case than in getBtnCode, where 3 marks an uninstalled app.
     */
    public static int getBtnTextStatus(Context context, ADItemData adItemData){
        if (context == null || adItemData == null){
            return -1;
        }
        int btnTextStatus = -1;
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            btnTextStatus = 3;
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo == null) {
                return -1;
            }
            if (adItemData.isAppointmentAd()) {
                if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppointmentPackage())) {
                    btnTextStatus = 2;
                } else {
                    btnTextStatus = 4;
                }
            } else {
                if (CommonHelper.isAppInstalled(context, normalAppInfo.getAppPackage())) {
                    Deeplink normalDeeplink = adItemData.getNormalDeeplink();
                    if (normalDeeplink != null) {
                        if (1 == normalDeeplink.getStatus()) {
                            btnTextStatus = 3;
                        } else {
                            btnTextStatus = 2;
                        }
                    } else {
                        btnTextStatus = 2;
                    }
                } else {
                    btnTextStatus = 1;
                }
            }
        }
        return btnTextStatus;
    }

    /**
     * Reads the animation setting from the config's button style; returns -1 when the item, its
     * config or its style is absent.
     */
    public static int getBtnAnim(ADItemData adItemData){
        if (adItemData == null || adItemData.getAdConfig() == null || adItemData.getAdConfig().getButtonStyle() == null){
            return -1;
        }
        return adItemData.getAdConfig().getButtonStyle().getBtnAnim();
    }

    /**
     * Returns null under the same absence rules as getBtnAnim; getDeployBtnBackground relies on
     * this to fall back to its fixed colors.
     */
    public static String getBtnColor(ADItemData adItemData){
        if (adItemData == null || adItemData.getAdConfig() == null || adItemData.getAdConfig().getButtonStyle() == null){
            return null;
        }
        return adItemData.getAdConfig().getButtonStyle().getBtnColor();
    }

    /**
     * The item is dereferenced without a null check, so callers must pass a non-null item. Styles
     * 2, 5 and 6 and appointment ads use the NormalAppInfo name, style 8 the rpk app name, and
     * style 1 the material title; each gives "" when its source object is missing. Every other
     * style falls through to the NormalAppInfo name as well, so style 12 behaves like style 2
     * here.
     */
    public static String getIconName(ADItemData adItemData){
        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6 || adItemData.isAppointmentAd()) {
            String name = "";
            if (adItemData.getNormalAppInfo() != null) {
                name = adItemData.getNormalAppInfo().getName();
            }
            return name;
        }else if (adItemData.getAdStyle() == 8) {
            String name = "";
            if (adItemData.getRpkAppInfo() != null) {
                name = adItemData.getRpkAppInfo().getName();
            }
            return name;
        }else if (adItemData.getAdStyle() == 1) {
            String name = "";
            if (adItemData.getAdMaterial() != null) {
                name = adItemData.getAdMaterial().getTitle();
            }
            return name;
        }

        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo ==  null){
            return "";
        }
        return appAdInfo.getName();
    }

    /**
     * Unlike getIconName, style 12 is grouped with the app styles, and every other style,
     * including 1, returns the source avatar as is. A missing or empty app icon URL becomes "".
     */
    public static String getIconUrl(ADItemData adItemData){
        if (adItemData == null){
            return "";
        }

        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6 || adItemData.getAdStyle() == 12 || adItemData.isAppointmentAd()) {
            String iconUrl = "";
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            if (appAdInfo != null && !TextUtils.isEmpty(appAdInfo.getIconUrl())) {
                iconUrl = appAdInfo.getIconUrl();
            }
            return iconUrl;
        }else if (adItemData.getAdStyle() == 8) {
            String iconUrl = "";
            //rpk
            AppAdInfo appAdInfo = adItemData.getRpkAppInfo();
            if (appAdInfo != null && !TextUtils.isEmpty(appAdInfo.getIconUrl())) {
                iconUrl = appAdInfo.getIconUrl();
            }
            return iconUrl;
        }else {
            //其他广告都返回广告来源icon
            String url = adItemData.getSourceAvatar();
            return url;
        }
    }

    /**
     * Needs a non-null item; returns "" when there is no NormalAppInfo, otherwise the stored
     * package.
     */
    public static String getPkgName(ADItemData adItemData){
        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo ==  null){
            return "";
        }
        return appAdInfo.getAppPackage();
    }

    /**
     * 厂商机型且广告配置未要求透传下载时为true
     */
    public static boolean isVivo(AdConfig adConfig){
        // With no config the result rests on the device check alone, so a true result does not
        // mean a config exists.
        if(adConfig == null){
            return SystemUtils.isVivoPhone();
        }
        return !adConfig.isTransDld() && SystemUtils.isVivoPhone();
    }

    /**
     * Only click events are looked up. The trigger action's type is turned into a string key for
     * the config's map, so type 3 looks up key "3". A String value is returned; a missing key, a
     * value of any other type, or a null config, map or action gives "".
     */
    public static String getTriggerActionType(ADItemData adItemData, Constants.AdEventType adEventType, Constants.TriggerAction triggerAction){
        if (adEventType != Constants.AdEventType.CLICK){
            return "";
        }
        if (adItemData == null){
            return "";
        }
        AdConfig  adConfig = adItemData.getAdConfig();
        Object value;
        if (adConfig != null){
            Map<String, Object> trigActionMap = adConfig.getTrigActionMap();
            if (trigActionMap != null && triggerAction != null){
                value = trigActionMap.get(triggerAction.getType()+"");
                if(value != null && value instanceof String){
                    return value+"";
                }
            }
        }
        return "";
    }

    /**
     * Requires a non-null item. Returns true when there is no video or when any of title,
     * description, icon URL or preview image URL is empty.
     */
    public static boolean isOldOfRewardVideo(ADItemData adItemData){
        int adStyle = adItemData.getAdStyle();
        Video video = adItemData.getVideo();
        if (video == null){
            return true;
        }
        String title = video.getTitle();
        String desc = video.getDesc();
        String iconUrl = "";
        String videoUrl = video.getPreviewImgUrl();

        AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
        AppAdInfo rpkAppinfo = adItemData.getRpkAppInfo();
        //按照广告类型取appinfo展示数据
        if (adStyle == 2 || adItemData.isAppointmentAd() || adItemData.isH5Style() || adStyle == 12) {
            if (normalAppInfo != null) {
                iconUrl =  normalAppInfo.getIconUrl();
            }
        } else if (adStyle == 8){
//            快应用
            if (rpkAppinfo != null) {
                iconUrl = rpkAppinfo.getIconUrl();
            }
        } else {
//            其他-我们只关心appIcon
            iconUrl = adItemData.getSourceAvatar();
        }

        return TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(videoUrl);
    }

    /**
     * Style 12 counts only when it also carries a non-empty link URL; a null item gives false.
     */
    public static boolean isSmartH5(ADItemData adItemData){
        return adItemData != null && adItemData.getAdStyle() == 12 && !TextUtils.isEmpty(adItemData.getLinkUrl());
    }

    /**
     * Branches on ad style rather than ad kind and needs a non-null item. isAppInstall stays false
     * when app info is missing, so such items take the uninstalled branch.
     */
    public static String getInstallText(Context context,ADItemData adItemData){
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        boolean isAppInstall = false;
        if (normalAppInfo != null) {
            isAppInstall = CommonHelper.isAppInstalled(context,normalAppInfo.getAppPackage());
        }
        String installText = "";
        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6) {
            if (isAppInstall) {
                // Installed styles 5 and 6 share one text. Style 2 depends only on whether a
                // deeplink exists, not on its status as in getBtnText.
                if (adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6 ){
                    installText = StringDecoder.decrypt(new byte[]{}, 59);
                }else {
                    Deeplink deeplink = adItemData.getNormalDeeplink();
                    if (deeplink == null) {
                        installText = StringDecoder.decrypt(new byte[]{}, 228);
                    } else {
                        installText = StringDecoder.decrypt(new byte[]{}, 18);
                    }
                }
            } else {
                    installText = StringDecoder.decrypt(new byte[]{}, 138);
                    AdConfig adConfig = adItemData.getAdConfig();
                    // As in getBtnText, a configured non-empty install text replaces the default
                    // only when isVivo is true and a config is present.
                    if (isVivo(adConfig)){
                        if (adConfig != null ){
                            String vTxt = adConfig.getInstallText();
                            if (!TextUtils.isEmpty(vTxt)) {
                                installText = vTxt;
                            }
                        }
                    }
            }
        } else if (adItemData.getAdStyle() == 8) {
            installText = StringDecoder2.client(new byte[]{}, 218);
        } else if (adItemData.getAdStyle() == 9) {
            if (isAppInstall) {
                installText = StringDecoder2.client(new byte[]{}, 101);
            } else {
                installText = StringDecoder2.client(new byte[]{}, 65);
            }
        }else if (adItemData.getAdStyle() == 1){
            installText = StringDecoder.decrypt(new byte[]{}, 48);
        } else {
            installText = StringDecoder.decrypt(new byte[]{}, 108);
        }
        return installText;
    }

    /**
     * Maps the ad kind to a map key: web 2, appointment 4, rpk 3, and app or anything else 1. The
     * checks run in that order, so an item flagged both web and appointment uses key 2. Returns
     * null for null arguments or when the key has no entry.
     */
    public static DeployClickBtnInfo.DeployBtnInfo getDeployClickBtnInfo(ADItemData adItemData, HashMap<Integer,DeployClickBtnInfo.DeployBtnInfo> clickBtnInfoHashMap){
        if (adItemData == null || clickBtnInfoHashMap == null){
            return null;
        }
        if (adItemData.isWebAd()) {
            //web 类型
            return clickBtnInfoHashMap.get(2);
        } else if (adItemData.isAppointmentAd()) {
            //应用预约
            return clickBtnInfoHashMap.get(4);
        }else if (adItemData.isRpkAd()) {
            //RPK
            return clickBtnInfoHashMap.get(3);
        } else if (adItemData.isAppAd()) {
            return clickBtnInfoHashMap.get(1);
        }else {
            return clickBtnInfoHashMap.get(1);
        }
    }

    /**
     * Web, appointment and rpk ads use the configured text unchanged, and the initial assignment
     * is also the result for items of no known kind.
     */
    public static String getDeployText(Context context,ADItemData adItemData, DeployClickBtnInfo.DeployBtnInfo deployBtnInfo){
        if (context == null || adItemData == null || deployBtnInfo == null){
            return "";
        }
        String ctaText = deployBtnInfo.getText();
        if (adItemData.isWebAd()) {
            //Web-配置的
            ctaText = deployBtnInfo.getText();
        } else if (adItemData.isAppointmentAd()) {
            //应用预约-配置的
            ctaText = deployBtnInfo.getText();
        } else if (adItemData.isRpkAd()) {
            //RPK-配置的
            ctaText = deployBtnInfo.getText();
        } else if (adItemData.isAppAd()) {
            // For app ads, an installed package gives the installed text. An uninstalled one gives
            // the config's install text when isVivo is true, a config exists and the text is
            // non-empty; otherwise it gives the uninstalled text.
            AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
            boolean isInstall = false;
            if (normalAppInfo != null) {
                isInstall = CommonHelper.isAppInstalled(context, normalAppInfo.getAppPackage());
            }
            if (isInstall || adItemData.isAppointmentAd()){
                ctaText = deployBtnInfo.getInstalledText();
            }else{
                AdConfig adConfig = adItemData.getAdConfig();
                if (isVivo(adConfig) && adConfig != null) {
                    ctaText = adConfig.getInstallText();
                    if (TextUtils.isEmpty(ctaText)) {
                        ctaText = deployBtnInfo.getUninstalledText();
                    }
                } else {
                    ctaText = deployBtnInfo.getUninstalledText();
                }
            }
        }
        return ctaText;
    }

    /**
     * A non-empty button color from the ad config wins and produces a single-color drawable with
     * the given radius. Otherwise backgroundColor is compared with two fixed strings only to
     * choose between two fixed state-list color pairs; it is never drawn itself.
     */
    public static Drawable getDeployBtnBackground(Context context,ADItemData adItemData, String backgroundColor,int radius){
        Drawable drawable=null;
        if (!TextUtils.isEmpty(getBtnColor(adItemData))) {
            drawable = DynamicUtil.createDrawableByColor(
                    context, radius, getBtnColor(adItemData));
        }else{
            if (!StringDecoder2.client(new byte[]{}, 48).equals(backgroundColor) && !StringDecoder.decrypt(new byte[]{} , 17).equals(backgroundColor)){
                drawable = DynamicUtil.createStateListDrawable(context,radius, StringDecoder.decrypt(new byte[]{} , 239), StringDecoder2.client(new byte[]{}, 231));
            }else{
                drawable = DynamicUtil.createStateListDrawable(context,radius, StringDecoder2.client(new byte[]{}, 219), StringDecoder.decrypt(new byte[]{} , 223));
            }
        }
        return drawable;
    }

    /**
     * Returns -1 for a null item. An integration bidding ad with bidding info reports that info's
     * source type; every other item reports the MediaSource.VIVO value.
     */
    public static int getBiddingResponseSourceType(ADItemData adItemData){
        if (adItemData == null){
            return -1;
        }
        return adItemData.isIntegrationBiddingAd() && adItemData.getIntegrationBiddingInfo() != null ?
                adItemData.getIntegrationBiddingInfo().getSourceType() : ParserField.MediaSource.VIVO.intValue();
    }

}
