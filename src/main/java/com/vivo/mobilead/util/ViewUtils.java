package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View helpers of the ad screens.
 */
public class ViewUtils {

    /** Starts loading the ad's images (its material images, icon and video cover) for the screen that shows it. */
    public static void fetchMaterial(final ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        final List<String> urls = new ArrayList<>();
        if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getImageUrls() != null) {
            urls.addAll(adItemData.getAdMaterial().getImageUrls());
        }
        if (adItemData.getNormalAppInfo() != null) {
            urls.add(adItemData.getNormalAppInfo().getIconUrl());
        }
        if (adItemData.getVideo() != null) {
            urls.add(adItemData.getVideo().getPreviewImgUrl());
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (String url : urls) {
                    MaterialHelper.from().loadBitmap(url);
                }
            }
        });
    }
}
