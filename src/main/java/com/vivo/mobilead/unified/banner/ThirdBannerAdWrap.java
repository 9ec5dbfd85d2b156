/*
 * Base class for third-party banner wrappers. It creates the FrameLayout container that subclasses
 * fill and holds the activity, bidding flag and ready timestamp they read. It sends results either
 * to the banner listener through notifyAdReady or to an optional extend callback through
 * notifyExtend.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * @描述：三方bannerAd类
 */
public abstract class ThirdBannerAdWrap extends BaseBannerAdWrap {
    public FrameLayout bannerView;
    public long adReadyTime;
    public Activity activity;
    public boolean isBidding = false;
    public IExtendCallback extendCallback;


    /**
     * 构造函数
     *
     * @param activity Activity
     * @param adParams 广告参数
     */
    public ThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        this.bannerView = new FrameLayout(activity);
    }


    public void notifyAdReady() {
        // Stamped even when there is no listener, because subclasses measure show latency from it.
        adReadyTime = System.currentTimeMillis();
        if (bannerAdListener != null) {
            if (bannerView != null) {
                bannerAdListener.onAdReady(bannerView);
            } else {
                bannerAdListener.onAdFailed(new VivoAdError(40218, StringDecryptor.decode(new byte[]{}, 46)));
            }
        }
    }

    /**
     * Results are dropped silently when no extend callback has been set.
     */
    public void notifyExtend(ResponseBean reponse) {
        if (this.extendCallback != null) {
            extendCallback.onAdLoad(reponse);
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback callback) {
        this.extendCallback = callback;
    }

    /**
     * Subclasses start a bid-driven load from the item's bidding data.
     */
    public abstract void handleBidResponse(ADItemData adItemData, long ecpm);

}
