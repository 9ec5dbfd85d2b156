package com.vivo.unionsdk.service;

import android.content.Context;
import android.os.Handler;

// The session when the service app is missing (state 3) or too old for this SDK (state 4).
public class FallbackSession extends LoginState {
    private final boolean installed;

    public FallbackSession(Context context, String appId, int appType, boolean installed, StateListener callback) {
        super(context, appId, appType, callback);
        this.installed = installed;
    }

    @Override
    public void start() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStateChanged(installed ? 4 : 3);
                }
            }
        });
    }
}
