package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks the views whose clicks report their area as the ending card's (type 3).
 */
public interface S3View {
}
