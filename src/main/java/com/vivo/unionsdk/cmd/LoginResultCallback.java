/*
 * Callback for key 20001 that builds an account from the label, token and name params, caches it
 * under this app's package, then reports the login.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.data.PluginCache;
import com.vivo.sdkplugin.data.PluginDetail;
import com.vivo.unionsdk.account.UnionSdkManager;

// The service app signed an account in: it becomes this game's account.
public class LoginResultCallback extends Callback {
    public static final int KEY = 20001;
    public static final String LABEL = "label";
    public static final String TOKEN = "token";
    public static final String NAME = "name";

    public LoginResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean success) {
        PluginDetail account = new PluginDetail();
        account.setLabel(getParam(LABEL));
        account.setToken(getParam(TOKEN));
        account.setName(getParam(NAME));
        // The single name param fills both name and nickname.
        account.setNickname(getParam(NAME));
        // Caching comes before onLoginSuccess, so the account is already registered when the
        // manager is told of the login.
        PluginCache.getInstance().register(context.getPackageName(), account, null);
        UnionSdkManager.getInstance().onLoginSuccess(account);
    }
}
