/*
 * Wraps another reward video listener so that a Throwable thrown by any of its callbacks is caught
 * and logged as a warning with VOpenLog instead of reaching the ad code that called it. Each
 * method forwards its call unchanged, and only onAdClose also clears the playing flag in
 * RequestLimit before forwarding.
 */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import secbox.strings.decoder.impl.codec.StringDecoder;
import secbox.strings.decoder.impl.codec.StringDecoder2;

public class SafeUnifiedVivoRewardVideoAdListener implements UnifiedVivoRewardVideoAdListener {
    /**
     * Set once in the constructor. If it is null, every callback throws NullPointerException,
     * which is caught and logged.
     */
    private UnifiedVivoRewardVideoAdListener mListener;
    public static final String TAG = null;

    public SafeUnifiedVivoRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable t) {
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of passing null to the logger.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 251), "" + t.getMessage());
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 109), "" + t.getMessage());
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 212), "" + t.getMessage());
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 179), "" + t.getMessage());
        }
    }

    @Override
    public void onAdClose() {
        // Cleared before forwarding, so the flag is already false when the wrapped onAdClose runs,
        // and it is cleared even if that callback throws.
        RequestLimit.from().setPlaying(false);
        try {
            mListener.onAdClose();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 196), "" + t.getMessage());
        }
    }

    @Override
    public void onRewardVerify() {
        try {
            mListener.onRewardVerify();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 81), "" + t.getMessage());
        }
    }
}
