/*
 * Wraps a GDT NativeExpressADView so it can stand where the media expects its own ad view. The
 * constructor moves the ad view into this container at full width, and destroy destroys the ad
 * view and then drops it.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The media's view of a GDT native express ad: the ad's own view, with the ids its reports carry.
 */
public class GDTNativeExpressView extends VivoNativeExpressView {
    private final NativeExpressADView adView;

    public GDTNativeExpressView(Context context, NativeExpressADView adView, String token, String reqId, String posId, boolean isBidding) {
        super(context);
        this.adView = adView;
        if (adView != null) {
            // A view can have only one parent, and addView throws if the ad view is still attached
            // elsewhere, so it is detached first.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
        removeAllViews();
    }
}
