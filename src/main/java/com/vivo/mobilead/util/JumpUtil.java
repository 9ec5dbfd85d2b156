package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.mobilead.model.Analysis;

/**
 * Where a click on an ad leads: into the app by the ad's deeplink when the server turned it on and an app
 * answers it, else to the ad's landing page.
 */
public class JumpUtil {
    /** Nothing could be opened. */
    public static final int CLICK_NONE = 0;
    /** The app was opened by the deeplink. */
    public static final int CLICK_DEEPLINK = 1;
    /** The landing page was opened. */
    public static final int CLICK_WEB = 2;

    public static int dealClick(Context context, ADItemData adItemData, Analysis analysis) {
        NormalDeeplink deeplink = adItemData.getNormalDeeplink();
        if (deeplink != null && deeplink.getStatus() == 1 && open(context, deeplink.getUrl())) {
            return CLICK_DEEPLINK;
        }
        return open(context, adItemData.getLinkUrl()) ? CLICK_WEB : CLICK_NONE;
    }

    private static boolean open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
