/*
 * Checks the host app's own manifest at runtime. One method resolves an explicit intent to confirm
 * an activity is declared, and another scans the package's requested permissions. A third walks
 * the PermissionsGroup list through that scan. A missing declaration ends in an
 * IllegalStateException, while a declared permission that is not granted is only logged.
 */
package com.vivo.mobilead.util.exceptionself;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import app.assets.config.Logger;

import stringguard.runtime.core.text.decoder.StringDecoder;
import stringguard.runtime.core.text.decoder.StringDecoder2;

public class CheckManifestUtils {
    private static String TAG = StringDecoder2.client(new byte[]{}, 80);

    /**
     * Returns true or throws, never false. The intent names a class in the caller's own package,
     * so only this app's declared activities can match.
     */
    public static boolean hasActivityRegistered(Context context, String activityName) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), activityName);
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            Log.i(TAG, activityName + StringDecoder.decode(new byte[]{}, 169));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 120) + activityName + StringDecoder.decode(new byte[]{}, 194));
        }
        return true;
    }

    /**
     * Matches by exact, case-sensitive equality. A failed package lookup is swallowed and reported
     * as false, the same as an absent entry.
     */
    public static boolean hasRegisterPermission(String permission, Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String per : permissions) {
                    if (per.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void isPermissionRegistered(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // Throws at the first undeclared permission, so later entries go unchecked. An empty list
        // passes with no lookup.
        for (String permission : PermissionsGroup.persionGroups) {
            if (!hasRegisterPermission(permission, context)) {
                Logger.i(TAG, StringDecoder.decode(new byte[]{}, 108));
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 203) + permission + StringDecoder.decode(new byte[]{}, 109));
            } else {
                // Runtime grants exist only from API 23, so below that a declaration is enough.
                // From API 23 on, a denial is logged, not thrown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int value = packageManager.checkPermission(permission, packageName);
                    if (PackageManager.PERMISSION_DENIED == value) {
                        Logger.i(TAG, StringDecoder2.client(new byte[]{}, 222) + permission);
                    }
                }
            }
        }
    }
}
