package com.vivo.mobilead.util;

import android.view.View;

/**
 * View helpers of the ad views built in code.
 */
public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Starts downloading the ad's images (its material images, app icon and video cover) for the screen that shows it. */
    public static void fetchMaterial(final com.vivo.ad.model.ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        final java.util.List<String> urls = new java.util.ArrayList<>();
        if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getImageUrls() != null) {
            urls.addAll(adItemData.getAdMaterial().getImageUrls());
        }
        if (adItemData.getNormalAppInfo() != null) {
            urls.add(adItemData.getNormalAppInfo().getIconUrl());
        }
        if (adItemData.getVideo() != null) {
            urls.add(adItemData.getVideo().getPreviewImgUrl());
        }
        com.vivo.mobilead.util.thread.ThreadUtils.commonExecute(new com.vivo.mobilead.util.thread.SafeRunnable() {
            @Override
            public void safelyRun() {
                for (String url : urls) {
                    com.vivo.mobilead.marterial.MaterialHelper.from().download(url);
                }
            }
        });
    }
}
