package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What an image load gave: a still image, a GIF's bytes or file, or the error.
 */
public class ImageRequestInfo {
    public Bitmap bitmap;
    public byte[] gifData;
    public File gifFile;
    public VivoAdError adError;
}
