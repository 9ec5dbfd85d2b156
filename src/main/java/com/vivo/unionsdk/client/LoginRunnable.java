package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.AccountCookieSync;
import com.vivo.unionsdk.utils.SafetyTask;

// Web login, first step (worker thread): put the saved account cookies back into the browser.
public class LoginRunnable extends SafetyTask {
    public final VivoSdkImpl client;
    public final Activity activity;

    public LoginRunnable(VivoSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        AccountCookieSync.getInstance(activity).syncCookies(new LoginStep(this));
    }
}
