package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;

/**
 * Which areas of an app ad start its download by themselves, as the server's switches say.
 */
public class AdDownloadComplianceUtil {

    public static boolean isEndingCardAutoDownload(ADItemData adItemData) {
        return isAuto(adItemData, 3);
    }

    public static boolean isEndingCardBtnAutoDownload(ADItemData adItemData) {
        return isAuto(adItemData, 4);
    }

    private static boolean isAuto(ADItemData adItemData, int area) {
        return adItemData != null && adItemData.getAdConfig() != null
                && CommonHelper.getBit(adItemData.getAdConfig().getAutoDownloadCtl(), area) == 1;
    }
}
