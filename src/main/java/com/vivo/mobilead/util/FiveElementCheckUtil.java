package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;

/**
 * The "five elements" (name, version, developer, privacy policy, permissions) an app download ad must show.
 */
public class FiveElementCheckUtil {

    /** Shown for an app ad whose app info gives its name, version, developer and privacy policy. */
    public static boolean shouldShowElement(ADItemData adItemData) {
        if (adItemData == null || !adItemData.isAppAd()) {
            return false;
        }
        NormalAppInfo info = adItemData.getNormalAppInfo();
        return info != null && !TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(info.getVersionName())
                && !TextUtils.isEmpty(info.getDeveloper()) && !TextUtils.isEmpty(info.getPrivacyPolicyUrl());
    }
}
