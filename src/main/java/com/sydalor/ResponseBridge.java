/*
 * Delivers responses to a single static listener that setListener installs. When no listener is
 * set, notifyResponse logs an error instead. The native methods have no Java bodies and do not
 * touch the listener field.
 */
package com.sydalor;

import android.util.Log;

import sdk.util.text.codec.impl.StringDecoder;

public class ResponseBridge {
    /**
     * Only one listener is kept at a time; a later setListener replaces it, and passing null
     * clears it.
     */
    private static ResponseListener listener;

    public interface ResponseListener {
        void onResponse(int code, String message, String data);
    }

    public static native void OTpEwr(int value);

    public static native void OSkJVyPviGGlCMrAj(String value);

    public static native void WmrmUWYz(String value);

    public static native void xUIoVudRobztrDdq(String value);

    public static native void HiRERxgJdh(int first, int second);

    public static native void LhlAXMxlTremlX(int first, int second);

    public static native void FVmgld(String first, String second, String third);

    public static native void pwSyyqbtkzelFfKM(String first, String second, String third);

    public static void setListener(ResponseListener responseListener) {
        listener = responseListener;
    }

    public static void notifyResponse(int code, String message, String data) {
        // The field is read once into a local, so the null check and the call see the same
        // listener even if setListener runs concurrently.
        ResponseListener responseListener = listener;
        if (responseListener != null) {
            responseListener.onResponse(code, message, data);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 172));
        }
    }
}
