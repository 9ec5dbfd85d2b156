package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks the views whose clicks report their area as the video's (type 7).
 */
public interface S7View {
}
