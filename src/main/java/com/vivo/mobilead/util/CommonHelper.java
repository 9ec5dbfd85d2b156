package com.vivo.mobilead.util;

/**
 * Small checks the SDK shares.
 */
public class CommonHelper {

    /** Whether bit (position - 1) of the server's switches is on. */
    public static boolean isNeedRequest(int value, int position) {
        return getBit(value, position) == 1;
    }

    /** The version code of an installed package, -1 when it is not installed. */
    public static int getPackageVersionCode(android.content.Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(android.content.Context context, String packageName) {
        return getPackageVersionCode(context, packageName) != -1;
    }

    public static int getBit(int value, int position) {
        return (value >> (position - 1)) & 1;
    }
}
