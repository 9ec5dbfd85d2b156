/*
 * Tracks two in-memory flags, whether it is running and whether the game is in the foreground;
 * nothing is saved, and context and appType are only stored.
 */
package com.vivo.unionsdk;

import android.content.Context;

// Whether the game runs in the background, where the service app's assistant takes over.
public class ServiceController {
    private final Context context;
    private final int appType;
    private boolean running;
    private boolean foreground;

    public ServiceController(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    /**
     * prepare and stop both clear running, and only start sets it.
     */
    public void prepare() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /**
     * foreground starts false and follows the latest onResume or onPause call.
     */
    public void onResume() {
        foreground = true;
    }

    public void onPause() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }
}
