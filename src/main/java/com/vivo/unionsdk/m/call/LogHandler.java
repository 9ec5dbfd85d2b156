/*
 * Handles calls no other handler matched by logging the call name at error level.
 */
package com.vivo.unionsdk.m.call;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class LogHandler implements CallHandler {
    @Override
    public void handle(ISdkClient sdkClient, final SdkCall sdkCall) {
        // The call's callback is never invoked here, so a caller waiting on it gets no result.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decode(new byte[]{}, 104));
        sb.append(sdkCall.getCall());
        LOG.e(StringDecoder.client(new byte[]{}, 52), sb.toString());
    }
}
