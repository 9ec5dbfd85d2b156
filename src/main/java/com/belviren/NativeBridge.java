/*
 * Holds the native entry points of this bridge and carries native results back into Java. A single
 * static ResponseListener is shared by the whole process, and dispatchResponse hands each result
 * to it, so register the listener with setListener before results arrive; otherwise they are only
 * logged as errors.
 */
package com.belviren;

import android.util.Log;

import guard.strings.runtime.text.codec.StringDecoder;
import guard.strings.runtime.text.codec.StringDecoder2;

public class NativeBridge {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    /**
     * Only one listener is kept. Each setListener call replaces the previous one, and passing null
     * makes later dispatches fall back to logging.
     */
    private static ResponseListener listener;

    public static native void GJEQfoftnlz(int code);

    public static native void LELIBZ(int id, String protocol, String request, float timeout, int ack);

    public static native void VHZRLEtCUJl();

    public static native void ZXbLUw(String protoKey, String protoValue);

    /**
     * Forwards a response to the registered listener, or logs an error when none is set.
     */
    public static void dispatchResponse(String result, int errCode, int code) {
        if (listener != null) {
            listener.onResponse(result, errCode, code);
        } else {
            Log.e(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 168));
        }
    }

    public static native void mAxRKDNjEeYdNiCyt(int state, int errCode);

    public static void setListener(ResponseListener l) {
        listener = l;
    }

    public interface ResponseListener {
        void onResponse(String result, int errCode, int code);
    }
}
