/*
 * Loads the vivo source's interstitial and sends its result one of two ways. With no extend
 * callback set, success and failure go the parent's way. With one set, each result is packed into
 * a ResponseBean marked as the vivo source and sent through notifyExtend. handleBidResponse turns
 * on bidding and loads a given item at a floor price.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.ResponseBean;

/**
 * The vivo source's interstitial: alone it tells the media directly; in a union request it tells the filter.
 */
public class VivoThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    public VivoThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long biddingFloorPrice) {
        // Bidding and the material type are set before the load starts, since the load runs with
        // them.
        isBidding = true;
        loadType = materialType;
        doVivoAdLoad(adItemData, biddingFloorPrice);
    }

    @Override
    public void notifySuccess() {
        if (extendCallback == null) {
            super.notifySuccess();
            return;
        }
        // A success carries the loaded item's id, token, show priority and request id, so
        // adItemData must already be set by the load when this runs.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        if (extendCallback == null) {
            super.notifyFailed(adError);
            return;
        }
        // A failure carries the error's ad id, token and show priority along with its code and
        // message, so the receiver can tell which ad failed and why.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(adError.getADID())
                .setToken(adError.getToken())
                .setShowPriority(adError.getShowPriority())
                .setCode(adError.getErrorCode())
                .setError(adError.getErrorMsg()));
    }
}
