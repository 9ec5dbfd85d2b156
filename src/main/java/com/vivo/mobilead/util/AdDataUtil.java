/*
 * Derives display values for native and express ads from an ADItemData, such as material mode,
 * preview image, title, subtitle, package name and validity flags. Video data usually takes
 * precedence over image material. Most methods return an empty string, -1 or false for a null
 * item, so callers need no null checks of their own. Button text and the icon URL are delegated to
 * AdItemDataUtil.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;

import protect.runtime.support.text.strings.StringDecoder;
import protect.runtime.support.text.strings.StringDecoder2;

public class AdDataUtil {
    /**
     * 判断当前广告是否是深度连接广告
     */
    public static boolean deeplinkEnable(ADItemData adItemData){
         // A deeplink object alone is not enough, because a status of 0 counts as no deeplink.
         return adItemData != null &&adItemData.getNormalDeeplink() != null && adItemData.getNormalDeeplink().getStatus() != 0;
    }

    public static boolean nativeExpressInvalide(ADItemData adItemData) {
        // Valid render styles are 1 to 7 inclusive, and a null item also counts as invalid.
        return adItemData == null || adItemData.getRenderStyle() < 1 || adItemData.getRenderStyle() > 7;
    }

    public static int getNativeMaterialMode(ADItemData adItemData) {
        if (adItemData != null) {
            Video video = adItemData.getVideo();
            // A Video with an empty URL is ignored here, so the item can still be classified by
            // its images.
            if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
                return 4;
            }
            if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getFileUrls() != null
                    && adItemData.getAdMaterial().getFileUrls().size() > 0) {
                // More than two images gives mode 1 before the dimensions are looked at.
                if (adItemData.getAdMaterial().getFileUrls().size() > 2) {
                    return 1;
                } else if (!TextUtils.isEmpty(adItemData.getAdMaterial().getDimensions()) && adItemData.getAdMaterial().getDimensions().contains(StringDecoder.decode(new byte[]{}, 75))) {
                    // With one or two images, the first number split out of the dimensions string
                    // picks the mode, e.g. 320 gives 2 and 240 gives 3. A missing dimensions
                    // value, or one without the expected marker, falls through to -1.
                    return NumberUtils.intValue(adItemData.getAdMaterial().getDimensions().split(StringDecoder.decode(new byte[]{}, 21))[0]) > 240 ? 2 : 3;
                }
            }
        }
        return -1;
    }

    public static String getNativePreviewImg(ADItemData adItemData) {
        if (adItemData == null) {
            return "";
        }

        Video video = adItemData.getVideo();
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            // A video with a URL uses its preview image, which may itself be null or empty.
            return video.getPreviewImgUrl();
        }

        if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getFileUrls() != null &&
                !adItemData.getAdMaterial().getFileUrls().isEmpty()) {
            // Otherwise the first image URL serves as the preview.
            return (String) adItemData.getAdMaterial().getFileUrls().get(0);
        }
        return "";
    }

    public static String getNativeMaterial(ADItemData adItemData) {
        if (adItemData != null && adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getFileUrls() != null &&
                !adItemData.getAdMaterial().getFileUrls().isEmpty()) {
            // Unlike getNativePreviewImg, this ignores any video.
            return (String) adItemData.getAdMaterial().getFileUrls().get(0);
        }
        return "";
    }

    public static String getNativeTitle(ADItemData adItemData) {
        if (adItemData != null) {
            Video video = adItemData.getVideo();
            // Any Video object wins here even without a URL, unlike in getNativeMaterialMode.
            if (video != null) {
                return video.getTitle();
            }
            if (adItemData.getAdMaterial() != null) {
                return adItemData.getAdMaterial().getTitle();
            }
        }
        return "";
    }

    public static String getNativeSubTitle(ADItemData adItemData) {
        if (adItemData != null) {
            Video video = adItemData.getVideo();
            if (video != null) {
                return video.getDesc();
            }
            if (adItemData.getAdMaterial() != null) {
                return adItemData.getAdMaterial().getSummary();
            }
        }
        return "";
    }

    public static boolean isNeedShowVideoControlView(ADItemData adItemData) {
        if (adItemData == null) {
            return false;
        }
        int renderStyle = adItemData.getRenderStyle();
        // Render styles 2, 3 and 4 hide the video controls, and every other value, including
        // invalid ones, shows them.
        return renderStyle != 2
                && renderStyle != 3
                && renderStyle != 4;
    }

    public static String getNativeExpressTitle(ADItemData adItemData) {
        String title = "";
        if (adItemData != null) {
            if (adItemData.getVideo() != null) {
                title = adItemData.getVideo().getTitle();
            } else if (adItemData.getAdMaterial() != null) {
                title = adItemData.getAdMaterial().getTitle();
            }
            // E.g. a 14-character title keeps its first 10 characters and gets a suffix appended,
            // while titles of 10 or fewer characters are kept whole.
            if (!TextUtils.isEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10) + StringDecoder2.client(new byte[]{}, 29);
            }
        }
        return title;
    }

    public static String getAppPackage(ADItemData adItemData) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            // Appointment ads read a separate package field from the same app info.
            if (adItemData.isAppointmentAd()) {
                return appInfo.getAppointmentPackage();
            } else {
                return appInfo.getAppPackage();
            }
        }
        return "";
    }

    public static String getButtonText(Context context, ADItemData adItemData) {
        return AdItemDataUtil.getBtnText(context, adItemData);
    }

    public static String getIconUrl(ADItemData adItemData) {
        return AdItemDataUtil.getIconUrl(adItemData);
    }
}
