/*
 * Wraps another NativeAdListener and forwards each of the four callbacks inside a try/catch on
 * Throwable. Any error thrown by the wrapped listener is logged as a warning and swallowed, so it
 * never reaches the code that fired the callback. A null wrapped listener gives a
 * NullPointerException on every call, and that exception is caught and logged the same way.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

import protect.protect.protect.strings.strings.StringDecoder;
import protect.protect.protect.strings.strings.StringDecoder2;

public class SafeNativeAdListener implements NativeAdListener {
    public static final String TAG = null;

    /**
     * The wrapped listener; it is set once in the constructor and never replaced.
     */
    private NativeAdListener mListener;

    public SafeNativeAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        try {
            mListener.onADLoaded(list);
        } catch (Throwable throwable) {
            // Prefixing with "" gives the string "null" when the exception has no message.
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 209),
                    "" + throwable.getMessage());
        }
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        try {
            mListener.onAdShow(nativeResponse);
        } catch (Throwable throwable) {
            // The log tag comes from a different decoded string in each callback.
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 172),
                    "" + throwable.getMessage());
        }
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        try {
            mListener.onClick(nativeResponse);
        } catch (Throwable throwable) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 202),
                    "" + throwable.getMessage());
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        try {
            mListener.onNoAD(adError);
        } catch (Throwable throwable) {
            // Errors thrown while reporting a failed load are also swallowed, so the caller sees
            // no exception.
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 64),
                    "" + throwable.getMessage());
        }
    }
}
