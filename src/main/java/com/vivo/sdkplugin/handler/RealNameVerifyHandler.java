/*
 * Sends the chain's app id, app key, user token and nonce to UnionSdkManager as a result command
 * and branches on the code handed to ResultCallback. A code of 0 continues the chain, -500 opens a
 * client page through JumpUtils, and any other code goes to the chain callback's verifyFailed. The
 * chain is advanced only from inside the callback, so it moves on when the result arrives, not
 * when handle() returns.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.vivo.sdkplugin.AuthChain;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 实名认证检查
 */
public class RealNameVerifyHandler implements PluginHandler {
    @Override
	public void handle(Chain chain) {
        LOG.d(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.client(new byte[]{}, 54));
        // Final so the anonymous callback can use it. getActivity() is dereferenced directly, so a
        // null activity throws here.
        final AuthChain pluginChain = (AuthChain) chain;
        String packageName = pluginChain.getActivity().getPackageName();
        RequestParams params = new RequestParams();
        HashMap<String, String> map = new HashMap<String, String>();
        String appId = pluginChain.getAppId();
        map.put(StringDecoder2.client(new byte[]{}, 232), appId);
        String appKey = pluginChain.getAppKey();
        map.put(StringDecoder.decode(new byte[]{}, 89), appKey);
        String token = pluginChain.getUserToken();
        map.put(StringDecoder2.client(new byte[]{}, 2), token);
        String nonce = pluginChain.getNonce();
        map.put(StringDecoder2.client(new byte[]{}, 206), nonce);
        // The four values go in as one map. A null from any getter is stored as is, because
        // HashMap accepts null values.
        params.put(map);
        UnionSdkManager.getInstance().sendResultCommand(params, new ResultCallback() {
            @Override
			public void onResult(int resultCode) {
                if (resultCode == 0) { //0  表示校验通过
                    pluginChain.proceed();
                } else if (resultCode == -500) {  //-500 时跳转到客户端页面
                    Activity activity = pluginChain.getActivity();
                    // Inside the callback this local map hides the outer RequestParams, which is
                    // also named params.
                    HashMap<String, String> params = new HashMap<String, String>();
                    String invoke = StringDecoder2.client(new byte[]{}, 40);
                    String realNameAction = StringDecoder.decode(new byte[]{}, 13);
                    String format = String.valueOf(1002);
                    params.put(realNameAction, format);
                    params.put(invoke, StringDecoder.decode(new byte[]{}, 3));
                    String urlScheme = StringDecoder2.client(new byte[]{}, 104);
                    String uriString = UrlHelpers.appendParams(urlScheme, params);
                    // The target is the caller's own package. Neither proceed() nor verifyFailed
                    // is called on this path, so the chain ends at the jump.
                    JumpUtils.jumpToClientActivity(activity, uriString, activity.getPackageName(), params);
                } else {
                    // Every other code, for example -1, is passed unchanged to the caller's
                    // callback.
                    pluginChain.getCallback().verifyFailed(resultCode);
                }
            }
        }, packageName);
    }
}
