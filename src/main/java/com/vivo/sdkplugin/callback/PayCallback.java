/*
 * Handles callback command 50203 by building a VivoPayInfo from its parameters and passing it to
 * UnionSdkManager.notifyPayResult. buildPayInfo first compares one parameter with a fixed value
 * and returns null on a mismatch, so the manager then gets null instead of pay info. When the
 * value matches, each builder field is filled from its own parameter.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

public class PayCallback extends Callback {
    public PayCallback() {
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String param = getParam(StringDecoder2.client(new byte[]{}, 183));
        LOG.d(StringDecoder2.client(new byte[]{}, 82), StringDecoder2.client(new byte[]{}, 199) + param);
        // The pay info is built only when this parameter equals the expected value, and any other
        // value makes the method return null.
        if (!TextUtils.equals(param, StringDecoder.decode(new byte[]{}, 39))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(StringDecoder.decode(new byte[]{}, 61)));
        builder.setCpOrderNo(getParam(StringDecoder2.client(new byte[]{}, 80)));
        builder.setProductName(getParam(StringDecoder.decode(new byte[]{}, 37)));
        builder.setProductDesc(getParam(StringDecoder.decode(new byte[]{}, 64)));
        builder.setOrderAmount(getParam(StringDecoder.decode(new byte[]{}, 84)));
        builder.setVivoSignature(getParam(StringDecoder2.client(new byte[]{}, 226)));
        builder.setExtUid(getParam(StringDecoder.decode(new byte[]{}, 43)));
        builder.setNotifyUrl(getParam(StringDecoder2.client(new byte[]{}, 229)));
        builder.setExpireTime(getParam(StringDecoder2.client(new byte[]{}, 107)));
        // This extra param takes a fixed value, while the next one and all other fields are read
        // from parameters.
        builder.appendExtParams(StringDecoder2.client(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 232));
        builder.appendExtParams(StringDecoder.decode(new byte[]{}, 225), getParam(StringDecoder.decode(new byte[]{}, 27)));
        builder.setExtInfo(getParam(StringDecoder.decode(new byte[]{}, 194)));
        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean success) {
        // The success flag is ignored here, so the result of buildPayInfo, null included, is
        // reported on every call.
        UnionSdkManager.getInstance().notifyPayResult(buildPayInfo());
    }
}
