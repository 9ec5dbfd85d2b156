/*
 * Reports portrait for every orientation except landscape, so square and undefined orientations
 * count as portrait.
 */
package app.core.common.utils.screen;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕方向
 */
public class ScreenUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
