/*
 * Adapts NativeAd to BaseNativeAdWrap. The constructor creates the NativeAd with an inner listener
 * that forwards load, show, click and no-ad events to the base class's notify methods, and loadAd
 * starts the load.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

import encrypted.strings.support.text.codec.StringDecoder;
import encrypted.strings.support.text.codec.StringDecoder2;

public class VivoNativeAdWrap extends BaseNativeAdWrap {

    private static final String TAG = VivoNativeAdWrap.class.getSimpleName();
    /**
     * Assigned once in the constructor and guarded against null in loadAd.
     */
    private NativeAd mNativeAd;

    public VivoNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener listener) {
        super(activity, adParams, listener);
        // The inner listener turns each NativeAd event into the base wrapper's matching notify
        // call, so callers see these events through BaseNativeAdWrap.
        mNativeAd = new NativeAd(activity, adParams, new com.vivo.ad.nativead.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // The loaded list is passed on as given, including an empty or null list.
                notifyAdSuccess(list);
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                notifyAdShow(nativeResponse);
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                notifyAdClick(nativeResponse);
            }

            @Override
            public void onNoAD(AdError adError) {
                // The code and message are logged only for a non-null error, but notifyAdFailure
                // runs even when the error is null.
                if (null != adError) {
                    VOpenLog.d(TAG, StringDecoder.decode(new byte[] {}, 30) + adError.getErrorCode() + StringDecoder2.client(new byte[] { -2 }, 222) + adError.getErrorMsg());
                }
                notifyAdFailure(adError);
            }
        });
    }

    @Override
    public void loadAd() {
        // Results arrive later through the inner listener, not from this call.
        if (mNativeAd != null) {
            mNativeAd.loadAd();
        }
    }
}
