/*
 * Runs the authentication steps one after another: start resets the cursor and proceed hands the
 * chain itself to the next handler, which reads the request through the getters. A proceed call
 * after the third handler tells AuthManager that verification succeeded.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.handler.CacheCheckHandler;
import com.vivo.sdkplugin.handler.Chain;
import com.vivo.sdkplugin.handler.ParamCheckHandler;
import com.vivo.sdkplugin.handler.PluginHandler;
import com.vivo.sdkplugin.handler.RealNameVerifyHandler;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.Arrays;
import java.util.List;

// The authentication chain: parameter check, service ability check, real-name verification;
// when the last one proceeds the authentication has passed.
public class AuthChain implements Chain {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appKey;
    private final String appId;
    private final String userToken;
    private final String nonce;
    private final List<PluginHandler> handlers = Arrays.asList(new ParamCheckHandler(), new CacheCheckHandler(), new RealNameVerifyHandler());
    /**
     * Index of the next handler to run, shared by start and proceed without any locking.
     */
    private int index;

    private AuthChain(AuthenticCallback callback, Activity activity, String appKey, String appId, String userToken, String nonce) {
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        this.appId = appId;
        this.userToken = userToken;
        this.nonce = nonce;
    }

    public static AuthChain create(AuthenticCallback callback, Activity activity, String clientId, String pluginId, String pluginVersion, String pluginClass) {
        // The strings are stored in order, so clientId becomes appKey, pluginId appId,
        // pluginVersion userToken and pluginClass nonce.
        return new AuthChain(callback, activity, clientId, pluginId, pluginVersion, pluginClass);
    }

    public void start() {
        // Resetting the cursor lets the same chain run all three handlers again.
        index = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (index < handlers.size()) {
            // The index advances before handle runs, so a proceed called from inside a handler
            // moves to the next one rather than repeating it.
            handlers.get(index++).handle(this);
        } else {
            AuthManager.getInstance().onVerifySuccess();
        }
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getNonce() {
        return nonce;
    }
}
