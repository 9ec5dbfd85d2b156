/*
 * A native ad wrapper that loads nothing: it builds an AdError from the given code and message at
 * construction and reports it to the listener as a failure whenever loadAd is called.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import app.assets.config.Logger;

import com.vivo.secboxsdk.strings.StringDecryptor;
import encrypted.strings.runtime.codec.decoder.StringDecoder;

public class EmptyNativeAd extends BaseNativeAdWrap {
    private static final String TAG = null;
    private AdError mVivoAdError;

    public EmptyNativeAd(Activity activity, NativeAdParams adParams, NativeAdListener listener, String msg, int code){
        super(activity, adParams, listener);
        Logger.d(StringDecoder.client(new byte[]{}, 162), StringDecryptor.decode(new byte[]{}, 143) + adParams.getPositionId());
        // Built once, so repeated loadAd calls deliver the same error object.
        mVivoAdError = new AdError(code, msg, null, null);
    }

    @Override
    public void loadAd() {
        notifyAdFailure(mVivoAdError);
    }
}
