/*
 * Wraps a caller's UnifiedVivoBannerAdListener so an exception thrown inside a callback is logged
 * as a warning instead of reaching the code that invoked it. Each of the five callbacks forwards
 * to the wrapped listener inside a try/catch on Throwable.
 */
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

import stringguard.runtime.codec.cipher.strings.StringDecoder;
import stringguard.runtime.codec.cipher.strings.StringDecoder2;

public class SafeUnifiedVivoBannerAdListener implements UnifiedVivoBannerAdListener {
    public static final String TAG = null;
    /**
     * If null is passed in, every callback throws NullPointerException, and that is caught and
     * logged like any other failure.
     */
    private UnifiedVivoBannerAdListener mListener;
    public SafeUnifiedVivoBannerAdListener(UnifiedVivoBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady(@NonNull View adView) {
        try {
            mListener.onAdReady(adView);
        } catch (Throwable e) {
            // Appending "" keeps the logged text non-null; an exception with no message logs the
            // string "null".
            VOpenLog.w(StringDecoder.decrypt(new byte[]{}, 219), e.getMessage()+"");
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decrypt(new byte[]{}, 8), e.getMessage()+"");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.client(new byte[]{}, 234), e.getMessage()+"");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.client(new byte[]{}, 100), e.getMessage()+"");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.client(new byte[]{}, 184), e.getMessage()+"");
        }
    }
}
