package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;

/**
 * The native express ad's view that the media puts on its screen: it holds the template's view.
 */
public class VivoNativeExpressView extends FrameLayout {
    private final BaseNativeExpressView expressView;

    /** A source's view, filled by the subclass. */
    protected VivoNativeExpressView(Context context) {
        super(context);
        this.expressView = null;
    }

    public VivoNativeExpressView(Context context, BaseNativeExpressView expressView) {
        super(context);
        this.expressView = expressView;
        if (expressView != null) {
            addView(expressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void destroy() {
        if (expressView != null) {
            expressView.destroy();
        }
    }
}
