package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.BaseAdWrap;

/**
 * A native express ad's view as its template builds it: tells the wrap that made it where it lies, whether it was
 * clicked by a slide, and goes away when destroyed.
 */
public class BaseNativeExpressView extends FrameLayout {
    public BaseAdWrap biddingImpl;
    public boolean slideClick;

    /** Told once the template has built the view (null when it could not). */
    public interface RenderCallcack {
        void onRender(BaseNativeExpressView view);
    }

    public BaseNativeExpressView(Context context) {
        super(context);
    }

    public void setBiddingImpl(BaseAdWrap biddingImpl) {
        this.biddingImpl = biddingImpl;
    }

    public boolean isSlideClick() {
        return slideClick;
    }

    /** The view's place on the screen. */
    public Rect getBounds() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
    }
}
