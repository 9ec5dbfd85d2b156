package com.vivo.mobilead.unified.exitFloat;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;

/**
 * The vivo exit float: a grid of 6 or 9 app ads shown when the user leaves the app.
 */
public class VivoExitFloatAdWrap extends BaseExitFloatAdWrap {

    public VivoExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener listener) {
        super(context, adParams, listener);
    }
}
