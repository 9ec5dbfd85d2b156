package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;

// The player left the service app's sign-in without an account.
public class LoginCancelCallback extends Callback {
    public static final int KEY = 20002;
    public static final String REASON = "reason";

    public LoginCancelCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean success) {
        UnionSdkManager.getInstance().onLoginCancelled(getParam(REASON));
    }
}
