package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A clickable area of an ad that keeps where it was last touched for the click's report (its subclasses make it).
 */
public class ClickRelativeLayout extends RelativeRootView {

    public ClickRelativeLayout(Context context) {
        super(context);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
    }
}
