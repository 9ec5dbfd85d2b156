/*
 * Caps a LinearLayout's measured height at a fixed pixel value while still letting it shrink to
 * fit its children.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list that grows with its rows up to a maximum height.
 */
public class MaxHeightLinearLayout extends LinearLayout {
    private final int maxHeight;

    public MaxHeightLinearLayout(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        // With a parent size of 1000px and a max of 800, the spec is AT_MOST 800; with a parent of
        // 500 it is AT_MOST 500; an unspecified parent gets the max alone. Even an exact parent
        // height is passed on only as an upper bound.
        int limit = mode == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST));
    }
}
