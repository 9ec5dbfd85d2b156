/*
 * Static helpers about the device, this app and its process: maker check, system or plugin
 * loading, package versions, process name, APK signature hash, window flags, browser launch,
 * process kill and lenient string parsing. isThirdApp and getSignatureSha256 read the context from
 * AppContextHolder and give false or null when it has none.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.view.WindowManager;

import com.vivo.unionsdk.AppContextHolder;
import com.vivo.unionsdk.init.PluginClassLoader;

import java.security.MessageDigest;

public class Helpers {
    public static boolean isVivoMobile() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // True when this app is not part of the system image.
    public static boolean isThirdApp() {
        Context context = AppContextHolder.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    // True when this code runs from a downloaded plugin rather than from the app.
    public static boolean isDynamicEnv() {
        // Checks the loader of Helpers itself, so the answer reflects where this class was loaded
        // from.
        return Helpers.class.getClassLoader() instanceof PluginClassLoader;
    }

    public static int getAppVersionCode(Context context, String packageName) {
        try {
            // Any lookup failure, such as a package that isn't installed, yields -1.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // versionName_versionCode of this app.
    public static String formatPackageVersion(Context context) {
        // For version name 2.1.0 and code 21 the result is 2.1.0_21; if the lookup fails both
        // parts fall back, giving _-1.
        return getAppVersionName(context, context.getPackageName()) + "_" + getAppVersionCode(context, context.getPackageName());
    }

    public static String getCurrentProcessNameNew(Context context) {
        // Android 9 and later ask Application directly; older versions scan running processes for
        // this pid, and the package name, which is the default main process name, is the last
        // resort.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    // SHA-256 of the first signature of an APK file, in hex, or null.
    public static String getSignatureSha256(String apkPath) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        // The archive is parsed from its path, so the APK need not be installed.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        try {
            // Only the first signer counts; any further signatures are ignored.
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the browser start in its own task; any failure, such as no app for the
            // url, is logged rather than thrown.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "openByBrowser", e);
        }
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
        // System.exit runs only if killProcess has returned.
        System.exit(0);
    }

    public static boolean stringToBoolean(String value, boolean defValue) {
        // Null gives the default, but any other text not equal to true ignoring case gives false,
        // so "yes" yields false rather than defValue.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static int stringToInt(String value, int defValue) {
        try {
            // Null, blank, padded or out-of-range text all throw and give the default, e.g. " 5"
            // gives defValue.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defValue;
        }
    }
}
