package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The media's float icon ad: loadAd asks for the position's icon, showAd floats it over the activity at the given
 * offsets (dp from the top and from the right), and it refreshes itself while it shows.
 */
public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private BaseFloatIconAdWrap adWrap;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        // the media's listener is called through the SDK's safe wrapper: its failures do not break the SDK
        this.listener = listener == null ? null : new SafeUnifiedVivoFloatIconAdListener(listener);
    }

    public void loadAd() {
        if (!VivoAdHelper.from().isInit() || activity == null) {
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(402129, "sdk not init"));
            }
            return;
        }
        if (adWrap != null) {
            adWrap.destroy();
        }
        adWrap = new BaseFloatIconAdWrap(activity, adParams, listener);
        adWrap.loadAd();
    }

    public void showAd(Activity activity, int paddingTopDp, int paddingRightDp) {
        if (adWrap != null) {
            adWrap.showAd(activity, paddingTopDp, paddingRightDp);
        }
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
            adWrap = null;
        }
    }
}
