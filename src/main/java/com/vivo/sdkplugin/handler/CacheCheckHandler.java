/*
 * Checks a capability through AuthManager's checkApkAbility2 and either hands control to the next
 * step with chain.proceed() or, when the check fails, opens a client page through JumpUtils
 * instead of proceeding. The jump takes its activity from the chain, so the chain passed in must
 * be an AuthChain.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.vivo.sdkplugin.AuthChain;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 检查通过则继续，否则跳转到客户端页面
 */
public class CacheCheckHandler implements PluginHandler {
    @Override
	public void handle(Chain chain) {
        LOG.d(StringDecoder2.client(new byte[]{}, 170), StringDecoder2.client(new byte[]{}, 123));
        // A false result ends the chain here: the jump replaces proceed(), so later handlers do
        // not run.
        if (AuthManager.getInstance().checkApkAbility2(StringDecoder.decode(new byte[]{}, 237))) {
            LOG.d(StringDecoder2.client(new byte[]{}, 16), StringDecoder2.client(new byte[]{}, 138));
            chain.proceed();
        } else {
            LOG.d(StringDecoder2.client(new byte[]{}, 94), StringDecoder2.client(new byte[]{}, 204));
            jumpToActivity(chain);
        }
    }

    private void jumpToActivity(Chain chain) {
        // The cast throws ClassCastException for any Chain that is not an AuthChain.
        AuthChain loader = (AuthChain) chain;
        Activity activity = loader.getActivity();
        HashMap<String, String> params = new HashMap<String, String>();
        String invoke = StringDecoder2.client(new byte[]{}, 224);
        // The number 1002 is stored in the map as the string "1002".
        String format = String.valueOf(1002);
        params.put(invoke, format);
        String realNameAction = StringDecoder2.client(new byte[]{}, 172);
        params.put(realNameAction, StringDecoder2.client(new byte[]{}, 61));
        String urlScheme = StringDecoder2.client(new byte[]{}, 104);
        // The same map builds the query of the URI and is also passed to the jump on its own.
        String uriString = UrlHelpers.appendParams(urlScheme, params);
        String packageName = activity.getPackageName();
        // The target package is the calling activity's own package.
        String targetPkg = packageName;
        JumpUtils.jumpToClientActivity(activity, uriString, targetPkg, params);
    }
}
