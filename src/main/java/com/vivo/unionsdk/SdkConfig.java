package com.vivo.unionsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

// Where the SDK's server is and the names of the requests it makes there.
// The base address is one setting, the application's meta-data SERVER_KEY; every
// address that is not a full URL is a path on that server.
public class SdkConfig {
    public static final String SERVER_KEY = "com.vivo.unionsdk.SERVER";
    public static final String CONFIG_URL = "config";
    public static final String MISS_ORDER_UPLOAD_URL = "order/complete";
    public static final String ORDER_INFO_URL = "order/query";
    public static final String reportUrl = "report/pay";
    public static final String PAY_INFO_COOKIE = "payInfo";
    public static String appPackage;

    public static String getServer() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        Bundle metaData = context.getApplicationInfo().metaData;
        if (metaData == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return metaData == null ? null : metaData.getString(SERVER_KEY);
    }

    // The full address of a request: a URL stays, a name becomes a path on the server.
    public static String resolveUrl(String url) {
        if (url == null || URLUtil.isNetworkUrl(url)) {
            return url;
        }
        String server = getServer();
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        String path = url.startsWith("#") || url.startsWith("/") ? url.substring(1) : url;
        return server.endsWith("/") ? server + path : server + "/" + path;
    }

    public static String encode(String value) {
        return value == null ? "" : Uri.encode(value);
    }

    // Texts are named by key and have no table here, so the key itself is shown.
    public static String getString(String key) {
        return key;
    }

    public static String getConfig(String key) {
        return getString(key);
    }
}
