/*
 * Splash wrap for the VIVO source in a bidding round: it loads the ad from the bid item and
 * reports success or failure to its extend callback as a VIVO ResponseBean. Once chosen, it hands
 * its view to the app listener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.ResponseBean;

import protect.strings.runtime.codec.impl.StringDecoder2;

public class VivoThirdSplashAdWrap extends ThirdSplashAdWrap {

    public VivoThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData adItemData, long sdkTime) {
        // The item is kept because notifySuccess reads its id, token, show priority and request
        // id.
        this.adItemData = adItemData;
        doVivoAdLoad(adItemData, sdkTime);
    }

    @Override
    public void notifyAdReady() {
        if (splashAdListener != null) {
            SplashAdView adView = splashAdView;
            // A missing view is reported as failure 40218 instead of ready, and showTime is set
            // only when the view is handed over.
            if (adView != null) {
                adView.showSkipView();
                splashAdListener.onAdReady(adView);
                showTime = System.currentTimeMillis();
            } else {
                splashAdListener.onAdFailed(new VivoAdError(40218, StringDecoder2.client(new byte[]{}, 116)));
            }
        }
    }

    @Override
    public void notifySuccess() {
        // Parent handling runs first, then the result goes to the extend callback, which during
        // bidding is the filter task.
        super.notifySuccess();
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
        // A failure takes id, token and priority from the error, plus its code and message.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(adError.getADID())
                .setToken(adError.getToken())
                .setShowPriority(adError.getShowPriority())
                .setCode(adError.getErrorCode())
                .setError(adError.getErrorMsg()));
    }
}
