/*
 * Callback for key 20005 that turns the confirm param into a confirmed or a cancelled exit,
 * passing the code param along in both cases.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;

// The player's choice in the service app's exit page.
public class ExitResultCallback extends Callback {
    public static final int KEY = 20005;
    public static final String CONFIRM = "confirm";
    public static final String CODE = "code";

    public ExitResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean success) {
        // parseBoolean is true only for "true" in any letter case, so a missing or other value
        // counts as cancelled.
        if (Boolean.parseBoolean(getParam(CONFIRM))) {
            UnionSdkManager.getInstance().onExitConfirmed(getParam(CODE));
        } else {
            UnionSdkManager.getInstance().onExitCancelled(getParam(CODE));
        }
    }
}
