package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The media's reward video ad: loadAd asks for the position's video (onAdReady), showAd plays it on its own screen;
 * a position the strategy gives several sources runs them as a waterfall or, when it says so, a bidding.
 */
public class UnifiedVivoRewardVideoAd {
    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    private BaseRewardVideoAdWrap adWrap;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        // the media's listener is called through the SDK's safe wrapper: its failures do not break the SDK
        this.listener = listener == null ? null : new SafeUnifiedVivoRewardVideoAdListener(listener);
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
                () -> new RewardVideoAdWrap(context, adParams, listener),
                () -> new UnionRewardVideoBiddingAdWrap(context, adParams, listener),
                () -> new UnionRewardVideoAdWrap(context, adParams, listener));
        adWrap.setMediaListener(mediaListener);
        adWrap.loadAd();
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
        if (adWrap != null) {
            adWrap.setMediaListener(mediaListener);
        }
    }

    public void showAd(Activity activity) {
        if (adWrap != null && activity != null) {
            adWrap.showAd(activity);
        }
    }
}
