package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks the views whose clicks report their area as the banner's body (type 1).
 */
public interface S1View {
}
