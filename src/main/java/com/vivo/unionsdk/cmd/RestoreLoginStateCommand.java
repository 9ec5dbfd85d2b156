package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.data.PluginDetail;

// Hands the service app the account this game was signed in with, after a reconnect.
public class RestoreLoginStateCommand extends BaseCommand {
    public static final int KEY = 10024;

    public RestoreLoginStateCommand() {
        super(KEY);
    }

    public void setCommandPrams(PluginDetail account) {
        setParams(account.toMap());
    }

    public void addParentParam(PluginDetail parent) {
        addParam("parentToken", parent.getToken());
    }
}
