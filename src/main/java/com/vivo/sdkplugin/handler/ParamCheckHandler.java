/*
 * Validates the fields an AuthChain carries before authentication goes on, checking app id,
 * activity, callback, app key, user token and nonce in that order. The first missing field picks a
 * message. If none is missing the chain proceeds. Otherwise failure code 100 goes to AuthManager
 * and the chain stops.
 */
package com.vivo.sdkplugin.handler;

import android.text.TextUtils;

import com.vivo.sdkplugin.AuthChain;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.utils.LOG;

/**
 * 参数检查
 */
public class ParamCheckHandler implements PluginHandler {
    @Override
    public void handle(Chain chain) {
        LOG.d(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 17));
        AuthChain unionChain = (AuthChain) chain;
        // An empty tip means every check passed. Because of the else-if order only the first
        // missing field is reported: with both app id and nonce empty, only the app id message is
        // used.
        String tip = "";
        if (TextUtils.isEmpty(unionChain.getAppId())) {
            tip = StringDecoder2.client(new byte[]{}, 15);
        } else if (unionChain.getActivity() == null) {
            tip = StringDecoder.decode(new byte[]{}, 129);
        } else if (unionChain.getCallback() == null) {
            tip = StringDecoder2.client(new byte[]{}, 116);
        } else if (TextUtils.isEmpty(unionChain.getAppKey())) {
            tip = StringDecoder.decode(new byte[]{}, 230);
        } else if (TextUtils.isEmpty(unionChain.getUserToken())) {
            tip = StringDecoder2.client(new byte[]{}, 104);
        } else if (TextUtils.isEmpty(unionChain.getNonce())) {
            tip = StringDecoder.decode(new byte[]{}, 91);
        }

        if (TextUtils.isEmpty(tip)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 200), StringDecoder2.client(new byte[]{}, 148));
            chain.proceed();
        } else {
            String content = StringDecoder2.client(new byte[]{}, 229) + tip;
            LOG.i(StringDecoder2.client(new byte[]{}, 61), content);
            // There is no proceed() on this path, so later handlers are skipped.
            AuthManager.getInstance().notifyFailed(100);
        }
    }


}
