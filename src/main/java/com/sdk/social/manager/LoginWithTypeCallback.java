/*
 * Receives the outcome of a typed login started by LoginWithTypeTask; it keeps a reference to that
 * task and hands a new empty HashMap to the result's setResult.
 */
package com.sdk.social.manager;

import java.util.HashMap;

import app.tracker.core.callback.SocialCallback;
import app.tracker.core.callback.SocialResult;

public class LoginWithTypeCallback implements SocialCallback {
    public final LoginWithTypeTask task;

    public LoginWithTypeCallback(LoginWithTypeTask task) {
        this.task = task;
    }


    @Override
    public void onResult(final SocialResult result) {
        HashMap<String, String> res = new HashMap<>();
        result.setResult(res);
        throw null;
    }
}
