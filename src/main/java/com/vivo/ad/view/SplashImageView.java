package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The splash's image when it does not have the screen's proportions: cropped to fill it, or fitted inside it.
 */
public class SplashImageView extends ADImageView {

    public SplashImageView(Context context) {
        super(context);
    }

    public void render(Bitmap bitmap, boolean cropCenter) {
        setScaleType(cropCenter ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
    }
}
