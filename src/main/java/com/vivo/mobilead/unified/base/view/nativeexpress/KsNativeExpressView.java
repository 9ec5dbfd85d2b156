/*
 * Moves a Kuaishou feed view into this container at full width. destroy only drops the child,
 * since no ad object is held to destroy.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The media's view of a Kuaishou feed ad: the ad's own view.
 */
public class KsNativeExpressView extends VivoNativeExpressView {

    public KsNativeExpressView(Context context, View feedView) {
        super(context);
        if (feedView != null) {
            // Detached first because addView throws when the view still has a parent.
            if (feedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) feedView.getParent()).removeView(feedView);
            }
            addView(feedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
