package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks the views whose clicks report their area as the native click areas (type 14).
 */
public interface S14View {
}
