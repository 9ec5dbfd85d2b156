package com.vivo.unionsdk.service;

import android.content.Context;

// A connection of this game to the service app; it reports its state to a StateListener (0 = connected).
public abstract class LoginState {
    protected final Context context;
    protected final String appId;
    protected int appType;
    protected StateListener callback;

    public LoginState(Context context, String appId, int appType, StateListener callback) {
        this.context = context;
        this.appId = appId;
        this.appType = appType;
        this.callback = callback;
    }

    public abstract void start();

    public void close() {
        callback = null;
    }

    public interface StateListener {
        void onStateChanged(int state);
    }
}
