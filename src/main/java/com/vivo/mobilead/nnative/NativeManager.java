package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * The click area of an ad's widget, as the click reports give it: 8 the ad's body, 9 its button, 14 its
 * interactive call-to-action, 0 any other view.
 */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager from() {
        return INSTANCE;
    }

    public int getArea(View view) {
        if (view instanceof S14View) {
            return 14;
        }
        if (view instanceof S9View) {
            return 9;
        }
        return view instanceof S8View ? 8 : 0;
    }

    /** The store parameter the widget's click passes on: its area. */
    public String handlerJump(View view) {
        return String.valueOf(getArea(view));
    }
}
