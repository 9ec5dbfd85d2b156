package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks the views whose clicks report their area as the banner's install button (type 2).
 */
public interface S2View {
}
