/*
 * dealClick tries each route in a fixed order and returns the first that works as a RESPONSE_
 * constant. open reports whether an intent could be started, so a failed start falls through to
 * the next route. A JumpListener lets the calling screen handle the landing page.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;

/**
 * Where a click on an ad leads: its deeplink when the app takes it, the ad's app when it is installed, else its
 * download (app ads) or its landing page. Gives which of them was taken.
 */
public class JumpUtil {
    public static final int RESPONSE_NONE = 0;
    public static final int RESPONSE_DEEPLINK = 1;
    public static final int RESPONSE_OPEN_APP = 2;
    public static final int RESPONSE_DOWNLOAD = 3;
    public static final int RESPONSE_WEB = 4;

    /** A screen that shows the landing page itself. */
    public interface JumpListener {
        void globalJumpWeb(ADItemData adItemData);

        boolean jumpWeb(ADItemData adItemData, boolean isFromBtn);
    }

    public static int dealClick(Context context, ADItemData adItemData, Analysis analysis) {
        return dealClick(context, adItemData, analysis, null);
    }

    public static int dealClick(Context context, ADItemData adItemData, Analysis analysis, JumpListener listener) {
        if (context == null || adItemData == null) {
            return RESPONSE_NONE;
        }
        NormalDeeplink deeplink = adItemData.getNormalDeeplink();
        // Only a deeplink with status 1 is tried; if no app takes it, the click goes on to the
        // next route.
        if (deeplink != null && deeplink.getStatus() == 1 && open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.getUrl())))) {
            return RESPONSE_DEEPLINK;
        }
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (adItemData.isAppAd() && appInfo != null) {
            if (CommonHelper.isAppInstalled(context, appInfo.getAppPackage())) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(appInfo.getAppPackage());
                // An installed app whose launch intent is missing or fails to start falls on to
                // the web or download step.
                if (launch != null && open(context, launch)) {
                    return RESPONSE_OPEN_APP;
                }
            }
            // The listener may claim the page first; false means it did not, and the download is
            // tried.
            if (listener != null && listener.jumpWeb(adItemData, analysis != null && analysis.btnClick)) {
                return RESPONSE_WEB;
            }
            if (!TextUtils.isEmpty(appInfo.getDownloadUrl())) {
                // The click area from analysis, or 0 when analysis is null, goes with the
                // download.
                AdDownloadManager.from().click(adItemData, analysis == null ? 0 : analysis.btnClickArea, 0);
                return RESPONSE_DOWNLOAD;
            }
        }
        // A listener always takes the landing page here, so the link below is opened only when
        // there is no listener.
        if (listener != null) {
            listener.globalJumpWeb(adItemData);
            return RESPONSE_WEB;
        }
        if (!TextUtils.isEmpty(adItemData.getLinkUrl())
                && open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(adItemData.getLinkUrl())))) {
            return RESPONSE_WEB;
        }
        return RESPONSE_NONE;
    }

    private static boolean open(Context context, Intent intent) {
        try {
            // NEW_TASK lets a non-Activity context start the intent; any start failure becomes
            // false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
