/*
 * Reports whether a given package is installed, keeping a one-entry cache, and builds one string
 * of up to 300 installed non-system package names. It also tracks, in memory and in FPSetting,
 * when the app list was last taken, so callers can check whether an hour has passed before taking
 * it again.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.mobilead.manager.FPSetting;

import java.util.List;

import com.vivo.secboxsdk.strings.StringDecryptor;
import obfuscation.runtime.support.strings.decode.StringDecoder;

public class PkgUtil {
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final int DEFAULT_GET_TIME = 60 * 60 * 1000;
    /**
     * Zero means no time has been set in this process, so reads fall back to the value stored in
     * FPSetting.
     */
    private static long getApplistTime = 0;
    private static int installStatus = -1;
    private static String installPkgName;

    private static long getGetApplistTime() {
        if (getApplistTime != 0) {
            return getApplistTime;
        } else {
            return FPSetting.getInstance().getAppListTime();
        }
    }

    /**
     * The cache holds only the last package name asked about, and -1 marks it empty. A repeat
     * query for that name returns the earlier 0 or 1 without asking PackageManager again, even if
     * the package has since been installed or removed.
     */
    public static int getInstallStatus(Context context, String pkgName) {
        if (installStatus != -1 && TextUtils.equals(pkgName, installPkgName)) {
            return installStatus;
        }
        installPkgName = pkgName;
        if (TextUtils.isEmpty(pkgName) || context == null) {
            installStatus = 0;
            return 0;
        } else {
            PackageInfo pi = null;
            try {
                if (context.getPackageManager() != null) {
                    pi = context.getPackageManager().getPackageInfo(pkgName, 0);
                }
            } catch (Exception e) {
            }
            if (pi == null) {
                installStatus = 0;
            } else {
                installStatus = 1;
            }
            return installStatus;
        }
    }

    public static String getPkgs(Context context) {
        if (context != null && context.getPackageManager() != null) {
            StringBuilder sb = new StringBuilder();

            try {
                List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(5);
                if (pkgs != null && pkgs.size() > 0) {
                    int j = 0;

                    // Collect at most 300 non-system packages
                    for(int i = 0; i < pkgs.size() && j < 300; ++i) {
                        PackageInfo pi = pkgs.get(i);
                        // If applicationInfo is null this throws, and the outer catch ends the
                        // loop, so the names gathered so far are still returned.
                        if (pi != null && (pi.applicationInfo.flags & 1) <= 0 && !TextUtils.isEmpty(pi.packageName)) {
                            StringBuilder appended;
                            String separator;
                            ++j;
                            // The prefix is added once, before the first name only.
                            if (sb.length() == 0) {
                                sb.append(StringDecoder.decrypt(new byte[]{-25}, 156));
                            }

                            appended = sb.append(pi.packageName);
                            separator = StringDecryptor.decode(new byte[]{}, 111);
                            appended.append(separator);
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Replace the trailing separator
            if (sb.length() > 1) {
                // Only the final character is replaced, and a builder of length 0 or 1 is left as
                // it is.
                sb.replace(sb.length() - 1, sb.length(), StringDecryptor.decode(new byte[]{}, 34));
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    public static boolean isCanUseAppList() {
        return PrivacyHelper.from().isVivoCanUseApplist();
    }

    /**
     * The time is read from memory first and from FPSetting only while the in-memory value is 0.
     */
    public static boolean isTimeout() {
        return System.currentTimeMillis() - getGetApplistTime() > (long)DEFAULT_GET_TIME;
    }

    public static void saveAppListTime(long timeStamp) {
        // The in-memory copy lets later reads skip the FPSetting lookup.
        getApplistTime = timeStamp;
        FPSetting.getInstance().saveApplistTime(timeStamp);
    }
}
