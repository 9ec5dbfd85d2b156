package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks the views whose clicks report their area as the H5 page's (type 5).
 */
public interface S5View {
}
