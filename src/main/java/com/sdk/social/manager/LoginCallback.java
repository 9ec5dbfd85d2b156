/*
 * Receives the outcome of a login started by LoginTask; it keeps a reference to that task and
 * hands a new empty HashMap to the result's setResult.
 */
package com.sdk.social.manager;

import java.util.HashMap;

import app.tracker.core.callback.SocialCallback;
import app.tracker.core.callback.SocialResult;

public class LoginCallback implements SocialCallback {
    public final LoginTask task;

    public LoginCallback(LoginTask task) {
        this.task = task;
    }


    @Override
    public void onResult(final SocialResult result) {
        HashMap<String, String> res = new HashMap<>();
        result.setResult(res);
        throw null;
    }
}
