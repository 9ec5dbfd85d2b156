package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layout a self-rendered native ad's views go in: it tells the ad when it has come on the screen.
 */
public class VivoNativeAdContainer extends FrameLayout {
    private Runnable onShownListener;

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    public void setOnShownListener(Runnable listener) {
        onShownListener = listener;
        if (isAttachedToWindow() && listener != null) {
            listener.run();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShownListener != null) {
            onShownListener.run();
        }
    }
}
