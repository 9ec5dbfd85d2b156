package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The media's banner ad: loadAd asks for the position's banner and gives its view to the listener's onAdReady;
 * a position the strategy gives several sources runs them as a waterfall or, when it says so, a bidding.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private BaseBannerAdWrap adWrap;


    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        // the media's listener is called through the safe wrapper: its exceptions stay out of the SDK
        this.listener = listener == null ? null : new SafeUnifiedVivoBannerAdListener(listener);
    }

    public void loadAd() {
        if (!VivoAdHelper.from().isInit()) {
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(402129, "sdk not init"));
            }
            return;
        }
        if (adWrap != null) {
            adWrap.destroy();
        }
        adWrap = PositionHelper.chooseWrap(adParams.getPositionId(),
                () -> {
                    BaseBannerAdWrap wrap = new BaseBannerAdWrap(activity, adParams);
                    wrap.setBannerAdListener(listener);
                    return wrap;
                },
                () -> new UnionBannerBiddingAdWrap(activity, adParams, listener),
                () -> new UnionBannerAdWrap(activity, adParams, listener));
        adWrap.loadAd();
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
            adWrap = null;
        }
    }
}
