package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.CookieSyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

// Web login, second step: once the cookies are in place, open the login page on the main thread.
public class LoginStep implements CookieSyncCallback {
    public final LoginRunnable holder;

    public LoginStep(LoginRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void finish() {
        ThreadUtils.runOnUiThread(new LoginTask(this));
    }
}
