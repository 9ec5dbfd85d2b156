/*
 * Holds one volatile flag, starting false. The three setters write it and both getters read it, so
 * a change made on one thread is seen by the others.
 */
package com.vivo.mobilead.manager;

/**
 * Whether the app is in front, as the activity callbacks tell it.
 */
public class AppBackgroundManager {
    private static final AppBackgroundManager INSTANCE = new AppBackgroundManager();
    private volatile boolean foreground;

    public static AppBackgroundManager getInstance() {
        return INSTANCE;
    }

    public void setAppForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void toFront() {
        foreground = true;
    }

    public void toBackground() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isAppOnForeground() {
        return foreground;
    }
}
