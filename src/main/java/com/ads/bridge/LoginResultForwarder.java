/*
 * Turns a platform result into a success or failure report on the outer object's callback. A
 * non-null helper means success and a null helper means failure. Nothing is reported when the
 * outer callback is null.
 */
package com.ads.bridge;

import java.util.HashMap;

import sdk.platform.callback.ActivityHolder;
import app.tracker.core.callback.ViewHelper;

public class LoginResultForwarder implements ActivityHolder {
    public final AccountBridge$48 outer;

    public LoginResultForwarder(AccountBridge$48 outer) { this.outer = outer; }

    @Override
    public void onResult(ViewHelper viewHelper) {
        if (this.outer.val$callBack != null) {
            if (viewHelper != null) {
                // Before success is reported, the helper is given a fresh empty map as its data.
                viewHelper.setData(new HashMap<>());
                this.outer.val$callBack.onResult(true, "");
                return;
            }
            this.outer.val$callBack.onResult(false, "");
        }

    }
}
