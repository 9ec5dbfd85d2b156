package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A splash screen's frame: the area the ad is shown in and the bottom area below it.
 */
public abstract class BaseSplashContainer extends LinearLayout {
    public BaseSplashContainer(Context context) {
        super(context);
    }

    public abstract FrameLayout getBottomContainer();

    public abstract RelativeLayout getContainerView();
}
