package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PositionHelper;

/**
 * The media's native express (template) ad: loadAd asks for the position's ad and gives its view to onAdReady; a
 * position the strategy gives several sources runs them as a waterfall or, when it says so, a bidding.
 */
public class UnifiedVivoNativeExpressAd {
    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressAdListener listener;
    private BaseNativeExpressAdWrap adWrap;

    public UnifiedVivoNativeExpressAd(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        // the media's listener is called through the SDK's safe wrapper: its failures do not break the SDK
        this.listener = listener == null ? null : new SafeUnifiedVivoNativeExpressAdListener(listener);
    }

    public void loadAd() {
        if (!VivoAdHelper.from().isInit() || context == null) {
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(402129, "sdk not init"));
            }
            return;
        }
        if (adWrap != null) {
            adWrap.destroy();
        }
        adWrap = PositionHelper.chooseWrap(adParams.getPositionId(),
                () -> new BaseNativeExpressAdWrap(context, adParams, listener),
                () -> new UnionNativeExpressBiddingAdWrap(context, adParams, listener),
                () -> new UnionNativeExpressAdWrap(context, adParams, listener));
        adWrap.loadAd();
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
            adWrap = null;
        }
    }
}
