package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The media's interstitial ad: loadAd asks for an image interstitial (shown as a dialog by showAd), loadVideoAd for a
 * video one (shown full screen by showVideoAd); a position the strategy gives several sources runs them as a waterfall
 * or, when it says so, a bidding.
 */
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private BaseInterstitialAdWrap adWrap;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        // the media's listener is called through the SDK's safe wrapper: its failures do not break the SDK
        this.listener = listener == null ? null : new SafeUnifiedVivoInterstitialAdListener(listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
        if (adWrap != null) {
            adWrap.setMediaListener(mediaListener);
        }
    }

    public void loadAd() {
        load(1);
    }

    public void loadVideoAd() {
        load(2);
    }

    private void load(int loadType) {
        if (!VivoAdHelper.from().isInit() || activity == null) {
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
                    BaseInterstitialAdWrap wrap = new VivoThirdInterstitialAdWrap(activity, adParams);
                    wrap.setInterstitialAdListener(listener);
                    return wrap;
                },
                () -> new UnionInterstitialBiddingAdWrap(activity, adParams, listener),
                () -> new UnionInterstitialAdWrap(activity, adParams, listener));
        adWrap.setMediaListener(mediaListener);
        if (loadType == 2) {
            adWrap.loadVideoAd();
        } else {
            adWrap.loadAd();
        }
    }

    public void showAd() {
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    public void showVideoAd(Activity activity) {
        if (adWrap != null && activity != null) {
            adWrap.showVideoAd(activity);
        }
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
            adWrap = null;
        }
    }
}
