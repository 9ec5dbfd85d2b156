/*
 * Maps an SdkCall's name to the CallHandler that serves it, creating a new handler per call.
 */
package com.vivo.unionsdk.m.call;

import com.vivo.secboxsdk.strings.StringDecryptor;
import com.vivo.unionsdk.open.template.SdkCall;

public class CallRouter {
    public static CallHandler route(SdkCall sdkCall) {
        String call = sdkCall.getCall();
        int callIndex = -1;
        // The hash switch picks the candidate and equals confirms it, so another string with the
        // same hash still falls to the default; call must be non-null.
        switch (call.hashCode()) {
            case 444983309: {
                if (call.equals(StringDecryptor.decode(new byte[]{}, 74))) {
                    callIndex = 0;
                    break;
                }
            }
        }
        switch (callIndex) {
            case 0: {
                return new RealNameHandler();
            }
            // Every unmatched name, including a hash collision, gets a LogHandler.
            default: {
                return new LogHandler();
            }
        }
    }
}
