/*
 * Wraps a caller's float-icon listener and forwards each callback inside a try block. Any
 * Throwable the listener throws, including a NullPointerException from a null delegate, is caught
 * and logged as a warning instead of reaching the ad code.
 */
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.StringDecoder2;

public class SafeUnifiedVivoFloatIconAdListener implements UnifiedVivoFloatIconAdListener {

    private UnifiedVivoFloatIconAdListener mListener;
    public static final String TAG = null;

    public SafeUnifiedVivoFloatIconAdListener(UnifiedVivoFloatIconAdListener unifiedVivoFloatIconAdListener) {
        this.mListener = unifiedVivoFloatIconAdListener;
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            // Appending "" to the message turns a null message into the text "null", so the log
            // call always gets a string.
            VOpenLog.w(StringDecoder2.client(new byte[]{}, 185), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 101), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError vivoAdError) {
        try {
            mListener.onAdFailed(vivoAdError);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 155), e.getMessage() + "");
        }
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 32), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.client(new byte[]{}, 252), e.getMessage() + "");
        }
    }
}
