/*
 * Wraps Android permission checks and requests: hasPermission uses the runtime check on
 * Marshmallow and later or the package-manager check before it, hasAllPermissions applies it to
 * each name, and isPermissionRequested scans the permissions declared in the app's own package
 * info.
 */
package app.assets.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Util class to request Permission and check permission status.
 */

public class PermissionUtils {

    /**
     * To request the given permissions.
     */
    public static void requestPermissions(Activity activity, String... permissions) {
        // A null or empty list sends no request; any exception from the request is swallowed, and
        // request code 1 is always used.
        if (null != permissions && permissions.length > 0) {
            try {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * To check permission status
     */
    public static boolean hasPermission(Context ctx, String permission) {
        // Either branch is true exactly when the result equals PERMISSION_GRANTED; below
        // Marshmallow the package manager is asked about this app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !(ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED);
        } else {
            return !(ctx.getPackageManager().checkPermission(permission, ctx.getPackageName()) != PackageManager.PERMISSION_GRANTED);
        }
    }

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isPermissionRequested(Context ctx, String permission) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            // null when the app requests no permissions
            if (requestedPermissions == null) {
                return false;
            }
            for (String requestedPermission : requestedPermissions) {
                // Substring match: an argument such as CAMERA also matches a declared name that
                // contains it, like android.permission.CAMERA.
                if (requestedPermission.contains(permission)) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasAllPermissions(Context ctx, String... permissions) {
        // Stops at the first missing permission; an empty list yields true.
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(ctx, permission))
                return false;
        }
        return true;
    }
}
