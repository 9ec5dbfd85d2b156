package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * An image load listener that a caller overrides only where it needs to.
 */
public class SimpleImageLoadLoadListener implements ImageLoadLoadListener {

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
    }

    @Override
    public void onSuccess(String url, byte[] gifData, File gifFile) {
    }

    @Override
    public void onFail(VivoAdError error) {
    }
}
