package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

// Hooks are only needed when the client runs from a downloaded plugin; the built-in client has
// none to install, so the follow-up task runs at once.
public class HookInstaller {
    public static void install(Context context, String hookConfig, SafetyTask onInstalled) {
        LOG.d("HookInstaller", "dynamic=" + Helpers.isDynamicEnv() + " config=" + hookConfig);
        onInstalled.run();
    }
}
