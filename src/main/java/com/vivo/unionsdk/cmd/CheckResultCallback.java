package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.Helpers;

// The service app's answer to the check before a sign-in or pay page (JumpCommand 25): whether
// the flow may go on, whether the page failed to open, and a code.
public class CheckResultCallback extends Callback {
    public static final int KEY = 20007;
    public static final String SUCCESS = "success";
    public static final String JUMP_FAILED = "jumpFailed";
    public static final String CODE = "code";

    public CheckResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean success) {
        UnionSdkManager.getInstance().setSecretaryState(Helpers.stringToBoolean(getParam(SUCCESS), false),
                Helpers.stringToBoolean(getParam(JUMP_FAILED), true), Helpers.stringToInt(getParam(CODE), -1));
    }
}
