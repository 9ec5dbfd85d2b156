package com.vivo.mobilead.util.appstore;

/**
 * Told when an ad's view has left the screen.
 */
public interface DetachedListener {
    void onDetach();
}
