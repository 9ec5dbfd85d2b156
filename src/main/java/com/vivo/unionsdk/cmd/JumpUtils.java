/*
 * Starts pages in one of two ways. Directly, as ACTION_VIEW intents built from a uri, with the
 * source package and the params as string extras. Or indirectly, by sending a JumpCommand through
 * CommandClient. The uri overloads and jumpToGameCenter all share jumpToClientActivity and report
 * whether an activity was started; the numbered overload returns nothing.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

// Opens a page of the service app (or of the game center) by its uri, with the params as extras.
public class JumpUtils {
    private static final String TAG = "JumpUtils";
    public static final String EXTRA_FROM = "fromPackage";

    public static boolean jumpToClientActivity(Activity activity, String uri, String fromPackage, Map<String, String> params) {
        // A null activity or uri fails fast with false; null params just add no extras besides
        // fromPackage.
        if (activity == null || uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.putExtra(EXTRA_FROM, fromPackage);
        if (params != null) {
            // A param whose key equals fromPackage replaces the source package, since params are
            // put after it.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LOG.e(TAG, "no page for " + uri);
            return false;
        }
    }

    public static boolean jumpTo(Activity activity, String uri, String fromPackage, Map<String, String> params) {
        return jumpToClientActivity(activity, uri, fromPackage, params);
    }

    // A numbered page of the service app, asked for through a JumpCommand.
    public static void jumpTo(Activity activity, int jumpType, String fromPackage, Map<String, String> params) {
        CommandClient.getInstance().sendCommandToServer(fromPackage, new JumpCommand(activity, jumpType, params));
    }

    public static boolean jumpToGameCenter(Activity activity, String uri, String fromPackage, Map<String, String> params) {
        return jumpToClientActivity(activity, uri, fromPackage, params);
    }
}
