/*
 * Requests the user's real-name information and reports it through a VivoRealNameInfoCallback. It
 * sends an SdkCall with the activity as context and an SdkCallback that reads a String-valued
 * result map: a success flag, then a boolean and an age.
 */
package com.vivo.unionsdk.init;

import android.app.Activity;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameQuery {
    public static void queryRealName(Activity activity, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> resultMap) {
                // A missing or unparseable flag counts as false, so an empty map ends in
                // onGetRealNameInfoFailed.
                boolean realNameInfoSucc = Helpers.stringToBoolean(resultMap.get(StringDecryptor.decode(new byte[]{}, 198)), false);
                if (realNameInfoSucc) {
                    boolean needShow = Helpers.stringToBoolean(resultMap.get(StringDecoder.client(new byte[]{}, 180)), false);
                    // A missing age becomes 0, and a missing needShow becomes false.
                    int age = Helpers.stringToInt(resultMap.get(StringDecoder.client(new byte[]{}, 40)), 0);
                    vivoRealNameInfoCallback.onGetRealNameInfoSucc(needShow, age);
                } else {
                    vivoRealNameInfoCallback.onGetRealNameInfoFailed();
                }
            }
        };
        SdkCall.newCall(StringDecoder.client(new byte[]{}, 207)).
                withContext(activity).
                setCallback(sdkCallback).
                call();
    }
}
