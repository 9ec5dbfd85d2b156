/*
 * Hands an error to one of four kinds of media listener. Each method works the same way: a null
 * listener is skipped, and anything the listener's onAdFailed throws is caught and logged here, so
 * the SDK's own flow goes on after a callback that throws.
 */
package com.vivo.mobilead.unified.base.util;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import app.assets.config.Logger;

/**
 * Tells a media's listener of an error; a listener that throws does not break the SDK.
 */
public class ErrorHelper {

    /**
     * Catches Throwable, not only Exception, so errors raised inside the media's code stop here
     * too.
     */
    public static void rewardVideoError(UnifiedVivoRewardVideoAdListener listener, VivoAdError error) {
        try {
            if (listener != null) {
                listener.onAdFailed(error);
            }
        } catch (Throwable e) {
            // The log message is the throwable's toString (its class and message); the throwable
            // itself is passed along for the stack trace.
            Logger.e("ErrorHelper", "" + e, e);
        }
    }

    public static void interstitialError(UnifiedVivoInterstitialAdListener listener, VivoAdError error) {
        try {
            if (listener != null) {
                listener.onAdFailed(error);
            }
        } catch (Throwable e) {
            Logger.e("ErrorHelper", "" + e, e);
        }
    }

    /**
     * Same pattern for the float icon's listener; a null error is passed on as it is.
     */
    public static void floaticonError(UnifiedVivoFloatIconAdListener listener, VivoAdError error) {
        try {
            if (listener != null) {
                listener.onAdFailed(error);
            }
        } catch (Throwable e) {
            Logger.e("ErrorHelper", "" + e, e);
        }
    }

    public static void exitFloatError(UnifiedVivoExitAdListener listener, VivoAdError error) {
        try {
            if (listener != null) {
                listener.onAdFailed(error);
            }
        } catch (Throwable e) {
            Logger.e("ErrorHelper", "" + e, e);
        }
    }
}
