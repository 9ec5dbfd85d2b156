/*
 * Base for native ad loaders: a subclass implements loadAd and reports the outcome through the
 * notify methods, which forward each event to the NativeAdListener given at construction. The
 * position id from NativeAdParams goes to BaseAdWrap, and the params are kept for subclasses. Each
 * notify method skips the callback when the listener is null.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.BaseAdWrap;
import app.assets.config.Logger;

import java.util.List;

import encrypted.strings.runtime.codec.decoder.StringDecoder;

public abstract class BaseNativeAdWrap extends BaseAdWrap {
    private static final String TAG = null;
    public NativeAdListener mAdListener;
    public NativeAdParams mNativeAdParams;

    public BaseNativeAdWrap(Activity activity, NativeAdParams adParams, NativeAdListener listener){
        // getPositionId is called before anything else, so a null adParams throws here.
        super(activity, adParams.getPositionId(), null);
        mAdListener = listener;
        mNativeAdParams = adParams;
    }

    public abstract void loadAd();

    /**
     * The error is logged only when it is present, but onNoAD is still called when a null error is
     * passed.
     */
    public void notifyAdFailure(AdError vivoAdError){
        if (vivoAdError != null){
            Logger.d(StringDecoder.client(new byte[]{}, 151), StringDecoder.client(new byte[]{}, 98) + vivoAdError);
        }
        if (mAdListener != null){
            mAdListener.onNoAD(vivoAdError);
        }
    }

    public void notifyAdSuccess(List<NativeResponse> ads){
        if (mAdListener != null){
            mAdListener.onADLoaded(ads);
        }
    }

    public void notifyAdShow(NativeResponse nativeResponse){
        if (mAdListener != null){
            mAdListener.onAdShow(nativeResponse);
        }
    }

    public void notifyAdClick(NativeResponse nativeResponse){
        if (mAdListener != null){
            mAdListener.onClick(nativeResponse);
        }
    }

    public void setAdReadyTime(long time){

    }
}
