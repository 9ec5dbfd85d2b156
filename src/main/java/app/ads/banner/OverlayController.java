/*
 * Defines how an ad overlay is shown, clicked and closed, and takes a close listener.
 */
package app.ads.banner;

import app.ads.base.ActivityProvider;

public interface OverlayController {
    void close();

    void onClick();

    void setCloseListener(OnCloseListener closeListener);

    void show(ActivityProvider provider);
}
