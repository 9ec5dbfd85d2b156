/*
 * Forwards each ad event (failure, ready, click, show, close) to the wrapped listener inside a try
 * block. An exception thrown by the app's callback is caught and written as a warning log instead
 * of reaching the SDK code that raised the event.
 */
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import strings.protect.runtime.decode.codec.AltStringDecoder;
import strings.protect.runtime.decode.codec.StringDecoder;

/**
 * Wraps a listener so that exceptions thrown by its callbacks are logged instead of propagated.
 */
public class SafeUnifiedVivoNativeExpressAdListener implements UnifiedVivoNativeExpressAdListener {
  public static final String TAG = null;
  private UnifiedVivoNativeExpressAdListener mListener;

  /**
   * The listener is stored as given, and every callback dereferences it, so it must be non-null
   * before any event arrives.
   */
  public SafeUnifiedVivoNativeExpressAdListener(UnifiedVivoNativeExpressAdListener listener) {
    this.mListener = listener;
  }

  @Override public void onAdFailed(VivoAdError adError) {
    try {
      mListener.onAdFailed(adError);
    } catch (Throwable e) {
      // Catching Throwable also covers Errors. String concatenation turns a null exception message
      // into the text "null", so the log call always receives a non-null string.
      VOpenLog.w(AltStringDecoder.decode(new byte[]{}, 253), "" + e.getMessage());
    }

  }

  @Override public void onAdReady(VivoNativeExpressView nativeExpressAdView) {
    try {
      mListener.onAdReady(nativeExpressAdView);
    } catch (Throwable e) {
      VOpenLog.w(AltStringDecoder.decode(new byte[]{}, 197), "" + e.getMessage());
    }

  }

  @Override public void onAdClick(VivoNativeExpressView nativeExpressAdView) {
    try {
      mListener.onAdClick(nativeExpressAdView);
    } catch (Throwable e) {
      VOpenLog.w(StringDecoder.decode(new byte[]{}, 150), "" + e.getMessage());
    }

  }

  @Override public void onAdShow(VivoNativeExpressView nativeExpressAdView) {
    try {
      mListener.onAdShow(nativeExpressAdView);
    } catch (Throwable e) {
      VOpenLog.w(AltStringDecoder.decode(new byte[]{}, 47), "" + e.getMessage());
    }

  }

  @Override public void onAdClose(VivoNativeExpressView nativeExpressAdView) {
    try {
      mListener.onAdClose(nativeExpressAdView);
    } catch (Throwable e) {
      VOpenLog.w(AltStringDecoder.decode(new byte[]{}, 1), "" + e.getMessage());
    }

  }
}
