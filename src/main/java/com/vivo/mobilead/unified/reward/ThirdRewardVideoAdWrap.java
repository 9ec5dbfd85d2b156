package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * One source's reward video in a union request: it tells the union's filter how its load went (notifyExtend), and the
 * media once the filter chose it (notifyAdReady, then notifyCahce when its video is in).
 */
public abstract class ThirdRewardVideoAdWrap extends BaseRewardVideoAdWrap {
    public boolean isBidding = false;
    public IExtendCallback extendCallback;
    private boolean cached;
    private boolean ready;

    public ThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    public void notifyAdReady() {
        ready = true;
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }
    }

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

    /** A bidding answer for this source: its ad, and the time left to load it. */
    public abstract void handleBidResponse(ADItemData adItemData, long enableTime);
}
