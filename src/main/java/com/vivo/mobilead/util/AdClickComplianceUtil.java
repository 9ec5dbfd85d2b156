/*
 * Decides whether a click on a given ad area is allowed, using a bit mask from the ad's config in
 * which bit (area - 1) enables that area. Each area helper has a fallback that applies only when
 * the ad or its config is absent. The fallback is true by default, but false for the video area of
 * video or reward-card ads and for area 8 of ad type 2. isInterceptClickView and isAreaClickView
 * map an area code, taken from a view tag or an Analysis, to that helper and return true when the
 * click should be blocked.
 */
package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.Analysis;

import app.assets.config.Logger;
import protect.runtime.support.text.strings.StringDecoder;

public class AdClickComplianceUtil {
    private static final String TAG = null;

    public static boolean isEndingCardClickable(ADItemData adItemData) {
        return commonClick(adItemData, 3);
    }

    public static boolean isBannerClickable(ADItemData adItemData) {
        return commonClick(adItemData, 1);
    }

    public static boolean isVideoClickable(ADItemData adItemData) {
        if (adItemData != null) {
            // Type 4 counts as a video ad only when it carries a Video, while type 9 gets the
            // false fallback on its own.
            boolean isVideoAd = adItemData.getAdType() == 4 && adItemData.getVideo() != null;
            boolean isRewardCardAd = adItemData.getAdType() == 9;
            if (isVideoAd || isRewardCardAd) {
                return commonClick(adItemData, 7, false);
            }
        }
        return commonClick(adItemData, 7);
    }

    public static boolean isAreaClickable(ADItemData adItemData) {
        if (adItemData != null) {
            if (adItemData.getAdType() == 2) {
                return commonClick(adItemData, 8, false);
            }
        }
        return commonClick(adItemData, 8);
    }

    private static boolean commonClick(ADItemData adItemData, int area) {
        return commonClick(adItemData, area, true);
    }

    //接口返回的点击控制优先，没有配置时返回默认值
    private static boolean commonClick(ADItemData adItemData, int area, boolean defaultValue) {
        // A present config always decides, even one whose mask is 0, which disables every area.
        if (adItemData != null) {
            AdConfig item = adItemData.getAdConfig();
            if (item != null) {
                int clickableCtl = item.getClickableCtl();
                return isEnableClick(clickableCtl, area);
            }
        }
        return defaultValue;
    }

    public static boolean isEnableClick(int clickableCtl, int area) {
        boolean reEnable = false;
        // E.g. clickableCtl 5 (binary 101): area 1 reads bit 0 = 1 and is enabled, area 3 reads
        // bit 2 = 1 and is enabled, and area 7 reads bit 6 = 0 and is disabled.
        int enable = getBit(clickableCtl, area);
        if (enable != 0) {
            reEnable = true;
        }
        return reEnable;
    }

    public static boolean isInterceptClickView(View clickView, ADItemData adItemData) {
        // Views with no tag, a non-Integer tag or an area code other than 1, 3, 7 or 8 are never
        // intercepted.
        if (clickView != null && clickView.getTag() instanceof Integer) {
            int area = (int) clickView.getTag();
            if (area == 8) {
                return !AdClickComplianceUtil.isAreaClickable(adItemData);
            } else if (area == 7) {
                return !AdClickComplianceUtil.isVideoClickable(adItemData);
            } else if (area == 1) {
                return !AdClickComplianceUtil.isBannerClickable(adItemData);
            } else if (area == 3) {
                return !AdClickComplianceUtil.isEndingCardClickable(adItemData);
            }
        }
        return false;
    }

    public static boolean isAreaClickView(Analysis analysis, ADItemData adItemData) {
        if (analysis != null) {
            int area = analysis.area;
            boolean canClick;
            if (area == 8) {
                canClick = AdClickComplianceUtil.isAreaClickable(adItemData);
            } else if (area == 7) {
                canClick = AdClickComplianceUtil.isVideoClickable(adItemData);
            } else if (area == 1) {
                canClick = AdClickComplianceUtil.isBannerClickable(adItemData);
            } else if (area == 3) {
                canClick = AdClickComplianceUtil.isEndingCardClickable(adItemData);
                
            } else {
               // Unknown area codes are not intercepted, the same as in isInterceptClickView.
               return false;
            }
            //不能点击就是拦截点击
            return !canClick;
        }
        return false;
    }

    private static int getBit(int value, int position) {
        Logger.log(StringDecoder.decode(new byte[]{}, 185), Integer.toBinaryString(value) + StringDecoder.decode(new byte[]{}, 58) + position);
        // position is 1-based, so area 8 reads bit 7 of the mask.
        return (value >> (position - 1)) & 1;
    }
}
