/*
 * Reads screen metrics, orientation, system version, brightness, battery and the app's own package
 * data for reports. Methods without a Context argument use the SDK's context from VivoAdHelper and
 * fall back to empty results when it is missing, while those taking a Context use it directly.
 * PackageUtil looks up the app's PackageInfo afresh on each call.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * The screen and the app as the SDK reports them.
 */
public class DeviceInfo {

    private static DisplayMetrics metrics() {
        Context context = VivoAdHelper.from().getContext();
        // Without a context a new DisplayMetrics is used, so width, height, density and dpi all
        // read 0.
        return context == null ? new DisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static int getDeviceWidth() {
        return metrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return metrics().heightPixels;
    }

    public static float getDeviceDensity() {
        return metrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Whether the activity runs in a free-form (floating) window. */
    public static boolean isWindowModeFreeForm(android.app.Activity activity) {
        // isInMultiWindowMode exists only from Android N, so older systems always give false.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    public static boolean isLandscape() {
        Context context = VivoAdHelper.from().getContext();
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getPkgName() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getSysVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static long elapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }

    public static int getScreenBrightness(Context context) {
        // Gives -1 when the brightness setting is not found.
        return android.provider.Settings.System.getInt(context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /** The screen's density in dots per inch. */
    public static int getPPI() {
        return metrics().densityDpi;
    }

    public static String getBattery(Context context) {
        android.os.BatteryManager manager = (android.os.BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The battery level in percent as text, or empty when the service is missing.
        return manager == null ? "" : String.valueOf(manager.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    /** The app's own package data. */
    public static class PackageUtil {

        private static PackageInfo info() {
            Context context = VivoAdHelper.from().getContext();
            try {
                // A missing context throws here too and is caught, so callers see null just as for
                // an unreadable package.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static long getFirstInstallTime() {
            PackageInfo info = info();
            // 0 when the package data cannot be read.
            return info == null ? 0 : info.firstInstallTime;
        }

        public static long getLastUpdateTime() {
            PackageInfo info = info();
            return info == null ? 0 : info.lastUpdateTime;
        }

        public static int getVerCode() {
            PackageInfo info = info();
            return info == null ? 0 : info.versionCode;
        }

        public static String getVerName() {
            PackageInfo info = info();
            // Empty text when either the package data or its version name is missing.
            return info == null || info.versionName == null ? "" : info.versionName;
        }
    }
}
