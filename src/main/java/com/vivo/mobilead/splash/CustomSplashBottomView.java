package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The splash's bottom area: the app's logo and name, or the media's own view.
 */
public class CustomSplashBottomView extends FrameLayout {
    public CustomSplashBottomView(Context context) {
        super(context);
    }
}
