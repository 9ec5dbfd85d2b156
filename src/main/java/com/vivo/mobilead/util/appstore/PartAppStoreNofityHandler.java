package com.vivo.mobilead.util.appstore;

import android.content.Context;
import android.content.Intent;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.CommonHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app-store reports of the ad on screen: its screen registers for them while it shows the ad, and gives them up
 * (to the global handling) when it closes. When the store reports the ad's app installed, the app is opened.
 */
public class PartAppStoreNofityHandler {
    private static final Map<String, AppStoreNotifyCallback> PARTS = new ConcurrentHashMap<>();

    public static void register(ADItemData adItemData, AppStoreNotifyCallback callback) {
        if (adItemData != null && adItemData.getAdId() != null && callback != null) {
            PARTS.put(adItemData.getAdId(), callback);
        }
    }

    public static void part2Global(ADItemData adItemData) {
        if (adItemData != null && adItemData.getAdId() != null) {
            PARTS.remove(adItemData.getAdId());
        }
    }

    /** Opens the ad's app once the store has installed it. */
    public static void handlerJump(AppStoreNotifyData data, ADItemData adItemData, Context context) {
        if (data == null || adItemData == null || adItemData.getNormalAppInfo() == null || context == null) {
            return;
        }
        String pkg = adItemData.getNormalAppInfo().getAppPackage();
        if (CommonHelper.isAppInstalled(context, pkg)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
