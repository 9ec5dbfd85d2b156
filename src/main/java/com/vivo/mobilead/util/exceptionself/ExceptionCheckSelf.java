/*
 * Runs startup self-checks through a lazily created singleton: permission declarations, then a
 * required activity, then an integer meta-data value that must equal 6110. Each check signals
 * failure by throwing IllegalStateException. The first failing check therefore stops init, and the
 * later ones do not run.
 */
package com.vivo.mobilead.util.exceptionself;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.assets.config.Logger;

import stringguard.runtime.core.text.decoder.StringDecoder;
import stringguard.runtime.core.text.decoder.StringDecoder2;

public class ExceptionCheckSelf implements IExceptionSelf {

    private static final String WEBVIEW_ACTIVITY_NAME = null;

    private static final String TAG = null;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ExceptionCheckSelf exceptionCheckSelf;

    private ExceptionCheckSelf() {
    }

    public static ExceptionCheckSelf getInstance() {
        if (exceptionCheckSelf == null) {
            synchronized (ExceptionCheckSelf.class) {
                if (exceptionCheckSelf == null) {
                    exceptionCheckSelf = new ExceptionCheckSelf();
                }
            }
        }
        return exceptionCheckSelf;
    }

    public void init(Context context) {
        checkPermissions(context);
        checkActivityHasRegistered(context);
        checkSdkCodeIllegal(context);
    }

    private void checkSdkCodeIllegal(Context context) {
        boolean fail = false;
        ApplicationInfo ai = null;
        int versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = ai.metaData;
            // A missing key yields the default 0, which fails the 6110 comparison and throws. A
            // null metaData bundle instead throws here and is caught, so the check is skipped.
            versionCode = data.getInt(StringDecoder2.client(new byte[]{}, 157), 0);
            Logger.i(StringDecoder2.client(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 164) + versionCode);
        } catch (Exception e) {
            Logger.i(StringDecoder.decode(new byte[]{}, 153), StringDecoder2.client(new byte[]{}, 6));
            fail = true;
        }
        // Unreadable meta-data is tolerated; only a read value other than 6110 is rejected
        if (fail) {
            return;
        }
        if (versionCode != 6110) {
            Logger.i(StringDecoder2.client(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 90));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 168));
        }
    }

    @Override
    public boolean checkActivityHasRegistered(Context context) {
        // Returns only true; a missing activity surfaces as the exception from CheckManifestUtils.
        return CheckManifestUtils.hasActivityRegistered(context, StringDecoder.decode(new byte[]{}, 72));
    }

    @Override
    public void checkPermissions(Context context) {

        CheckManifestUtils.isPermissionRegistered(context);
    }
}
