/*
 * Receives the result of a typed user-info update, which UpdateUserInfoTask uses for any nonzero
 * updateType; it keeps that task and passes a new empty HashMap to setResult.
 */
package com.sdk.social.manager;

import java.util.HashMap;

import app.tracker.core.callback.SocialCallback;
import app.tracker.core.callback.SocialResult;

public class UpdateUserInfoWithTypeCallback implements SocialCallback {
    public final UpdateUserInfoTask task;

    public UpdateUserInfoWithTypeCallback(UpdateUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onResult(final SocialResult result) {
        HashMap<String, String> res = new HashMap<>();
        result.setResult(res);
        throw null;
    }
}
