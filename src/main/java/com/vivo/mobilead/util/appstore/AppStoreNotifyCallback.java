package com.vivo.mobilead.util.appstore;

/**
 * Told what the app store reports of an ad's app (its download or install status).
 */
public interface AppStoreNotifyCallback {
    void onAppStoreNotifyData(AppStoreNotifyData data);
}
