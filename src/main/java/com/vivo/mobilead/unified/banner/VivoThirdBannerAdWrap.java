/*
 * Wraps the VIVO banner as one candidate in a mediated request: load results become ResponseBean
 * records passed to notifyExtend, and once chosen, notifyAdReady hands the view to the app
 * listener.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.ResponseBean;

import encrypted.strings.runtime.text.decode.StringDecoder;

public class VivoThirdBannerAdWrap extends ThirdBannerAdWrap {

    public VivoThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void notifySuccess() {
        // The success record carries the ad's id, token, show priority and request id from the
        // loaded adItemData, under the VIVO source id.
        ResponseBean extend = new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID());
        notifyExtend(extend);
    }

    @Override
    public void notifyFailed(@NonNull AdError error) {
        // The failure record takes id, token and priority from the error instead, adds its code
        // and message, and has no request id.
        ResponseBean extend = new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(error.getADID())
                .setToken(error.getToken())
                .setShowPriority(error.getShowPriority())
                .setCode(error.getErrorCode())
                .setError(error.getErrorMsg());
        notifyExtend(extend);
    }

    @Override
    public void notifyAdReady() {
        if (bannerAdListener != null) {
            if (bannerAdView != null) {
                // The banner view is placed inside a new RelativeLayout, and that container is
                // what the listener receives.
                RelativeLayout parent = new RelativeLayout(context);
                parent.addView(bannerAdView);

                bannerAdListener.onAdReady(parent);
            } else {
                // If no view was produced, the listener gets a 40218 failure instead; with no
                // listener, nothing is reported.
                bannerAdListener.onAdFailed(new VivoAdError(40218, StringDecoder.decode(new byte[]{}, 30)));
            }
        }
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData data, long eCPM) {
        // Uses the bid's ad data and eCPM directly instead of sending a new request.
        doVivoAdLoad(data, eCPM);
    }
}
