package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * The result of an image load: a still image, a GIF's bytes and file, or the error.
 */
public interface ImageLoadLoadListener {
    void onSuccess(String url, Bitmap bitmap);

    void onSuccess(String url, byte[] gifData, File gifFile);

    void onFail(VivoAdError error);
}
