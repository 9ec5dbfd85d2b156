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

    /** Opens the ad's landing page (its link) for the user. */
    public static void openUrlInWebView(android.content.Context context, com.vivo.ad.model.ADItemData adItemData, boolean isFromBtn,
                                        boolean isRenderHtml, com.vivo.mobilead.model.BackUrlInfo backUrlInfo, String sourceAppend,
                                        int dspId, int interfaceVersion, int renderType, boolean hasError, String message,
                                        int videoTime, boolean isAuto, int position) {
        if (context == null || adItemData == null || android.text.TextUtils.isEmpty(adItemData.getLinkUrl())) {
            return;
        }
        try {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse(adItemData.getLinkUrl()));
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // nothing on the device opens the page
        }
    }

    /** Opens the installed app of the package (the open-app prompts' confirm). */
    public static void activeOpenApp(String packageName) {
        android.content.Context context = com.vivo.mobilead.manager.VivoAdHelper.from().getContext();
        if (context == null || android.text.TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                launch.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        } catch (Exception e) {
            // the app is gone or cannot be started
        }
    }
}
