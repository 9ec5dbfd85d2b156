/*
 * A single shared instance maps the application's current screen orientation to a layout type, and
 * reads it again on every call.
 */
package app.ads.core.config.style;

import android.content.res.Configuration;

import app.ads.base.AdManager;

/**
 * 广告样式配置：竖屏用横向比例布局（0），横屏用纵向比例布局（1）
 */
public class AdStyleConfig {

    private static final AdStyleConfig INSTANCE = new AdStyleConfig();

    public static AdStyleConfig getInstance() {
        return INSTANCE;
    }

    public int getLayoutType() {
        int orientation = AdManager.getInstance().getApplication().getResources().getConfiguration().orientation;
        // Only landscape gives 1, so portrait, square and undefined orientations all give 0.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }
}
