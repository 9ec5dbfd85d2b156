/*
 * Serves a routed real-name call by asking the ISdkClient for real-name info and converting the
 * outcome into the String map the call's SdkCallback expects.
 */
package com.vivo.unionsdk.m.call;

import android.app.Activity;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameHandler implements CallHandler {
    @Override
    public void handle(ISdkClient sdkClient, final SdkCall sdkCall) {
        // The call's context must be an Activity, otherwise this cast throws ClassCastException.
        sdkClient.getRealNameInfo((Activity) sdkCall.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean paramBoolean, int paramInt) {
                Map<String, String> resultMap = new HashMap<String, String>();
                // On success the map carries three entries, each as a string: a "true" flag, the
                // boolean and the int.
                resultMap.put(StringDecryptor.decode(new byte[]{}, 146), String.valueOf(true));
                resultMap.put(StringDecoder.client(new byte[]{}, 207), String.valueOf(paramBoolean));
                resultMap.put(StringDecryptor.decode(new byte[]{}, 77), String.valueOf(paramInt));
                // getCallback must be non-null; RealNameQuery sets it before calling.
                sdkCall.getCallback().onSdkResult(resultMap);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> resultMap = new HashMap<String, String>();
                // The failure map holds a single entry set to "true" and carries neither the
                // boolean nor the int.
                resultMap.put(StringDecryptor.decode(new byte[]{}, 184), String.valueOf(true));
                sdkCall.getCallback().onSdkResult(resultMap);
            }
        });
    }
}
