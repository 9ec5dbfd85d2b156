package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks the views whose clicks report their area as the dialog's button (type 6).
 */
public interface S6View {
}
