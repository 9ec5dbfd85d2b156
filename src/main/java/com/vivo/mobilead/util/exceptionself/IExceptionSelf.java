package com.vivo.mobilead.util.exceptionself;

import android.content.Context;

/**
 * The SDK's self-check of the media's manifest.
 */
public interface IExceptionSelf {
    boolean checkActivityHasRegistered(Context context);

    void checkPermissions(Context context);
}
