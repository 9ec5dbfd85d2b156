package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * One source's interstitial in a union request: it tells the union's filter how its load went (notifyExtend), and
 * the media once the filter chose it (notifyAdReady).
 */
public abstract class ThirdInterstitialAdWrap extends BaseInterstitialAdWrap {
    public boolean isBidding = false;
    public IExtendCallback extendCallback;

    public ThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    public void notifyAdReady() {
        ready = true;
        if (interstitialListener != null) {
            interstitialListener.onAdReady();
        }
    }

    private boolean cached;
    private boolean ready;

    /** The chosen source's video was in before it was chosen: the media hears it now. */
    public void notifyCahce() {
        if (cached && mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    /** The source's video is in: the media hears it once the source is chosen. */
    public void dealCache() {
        cached = true;
        if (ready && mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    public void notifyExtend(ResponseBean response) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(response);
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback callback) {
        this.extendCallback = callback;
    }

    @Override
    public boolean isBidding() {
        return isBidding;
    }

    /** A bidding answer for this source: its ad (materialType: image or video) and the price's floor. */
    public abstract void handleBidResponse(int materialType, ADItemData adItemData, long biddingFloorPrice);
}
