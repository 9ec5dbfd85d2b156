/*
 * Wraps another interstitial ad listener and forwards each callback to it, catching any Throwable
 * the wrapped listener throws and logging a warning with the exception message, so a failing
 * callback never propagates back to the code that fired it.
 */
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import encoded.encoded.encoded.strings.strings.StringDecoder;
import encoded.encoded.encoded.strings.strings.StringDecoder2;

/**
 * 说明: 代理模式，try catch
 **/
public class SafeUnifiedVivoInterstitialAdListener implements UnifiedVivoInterstitialAdListener {

    public static final String TAG  = null;
    private UnifiedVivoInterstitialAdListener mListener;

    /**
     * The listener is stored as given; a null listener makes each callback throw inside its try,
     * which is caught and logged rather than crashing.
     */
    public SafeUnifiedVivoInterstitialAdListener(UnifiedVivoInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            // Appending "" turns a null exception message into the text "null" before it reaches
            // the logger; the other callbacks follow the same pattern.
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 154), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 233), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 151), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 113), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 14), e.getMessage() + "");
        }
    }
}
