/*
 * Reads one boolean from the app's manifest meta-data through the package manager, using the
 * context held by ContextHolder.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.core.sdk.init.bootstrap.ContextHolder;

/**
 * Whether the deep-link hook (app.hook.HookInstrumentation) is switched off: the app's setting (meta-data hook_disabled).
 */
public final class HookSwitch {
    public static final String DISABLED_SETTING = "hook_disabled";

    public static boolean isDisabled() {
        Context context = ContextHolder.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data, and getBoolean gives
            // false when the key is missing.
            return info.metaData != null && info.metaData.getBoolean(DISABLED_SETTING);
        } catch (Exception e) {
            // Any failure, such as a missing context or package, counts as not disabled.
            return false;
        }
    }
}
