/*
 * Stores the application context passed to init and copies the package name into SdkConfig;
 * getContext returns null until init gets a non-null context.
 */
package com.vivo.unionsdk;

import android.content.Context;

// The application context the SDK was started with.
public class AppContextHolder {
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            SdkConfig.appPackage = context.getPackageName();
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
