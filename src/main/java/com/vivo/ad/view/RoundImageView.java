package com.vivo.ad.view;

import android.content.Context;

/**
 * An ad image with rounded corners (drawn by its subclasses) that tells its click listener where the user clicked.
 */
public class RoundImageView extends ADImageView {
    public int mRadius;

    public RoundImageView(Context context, int radius) {
        super(context);
        mRadius = radius;
    }

    public RoundImageView(Context context, float[] radii) {
        super(context);
        mRadius = radii == null || radii.length == 0 ? 0 : (int) radii[0];
    }

    public RoundImageView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks that the image shows a GIF, which the subclass animates. */
    public void setGif(boolean gif) {
    }
}
