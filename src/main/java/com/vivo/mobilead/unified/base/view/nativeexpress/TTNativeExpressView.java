/*
 * Wraps the express view of a TTNativeExpressAd. The constructor moves the ad's view into this
 * container at full width, and destroy drops the child and then destroys the ad itself.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The media's view of a Pangle native express ad: the ad's own view, with the ids its reports carry.
 */
public class TTNativeExpressView extends VivoNativeExpressView {
    private final TTNativeExpressAd ad;

    public TTNativeExpressView(Context context, TTNativeExpressAd ad, String token, String reqId, String posId, boolean isBidding) {
        super(context);
        this.ad = ad;
        // A null ad or a null express view leaves the container empty. destroy checks ad on its
        // own, so it works in that case too.
        View view = ad == null ? null : ad.getExpressAdView();
        if (view != null) {
            // Detached first, since addView throws if the view still has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroy() {
        removeAllViews();
        if (ad != null) {
            ad.destroy();
        }
    }
}
