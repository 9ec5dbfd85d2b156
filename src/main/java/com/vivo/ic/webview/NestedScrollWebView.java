package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView inside a scroll view that tells whether it was scrolled over its top.
 */
public class NestedScrollWebView extends WebView {

    /** Hears the web view scrolled past one of its ends. */
    public interface OnOverScrollListener {
        void onOverScrolled(NestedScrollWebView webView, boolean topOver);
    }

    private OnOverScrollListener onOverScrollListener;

    public NestedScrollWebView(Context context) {
        super(context);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        onOverScrollListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (onOverScrollListener != null && clampedY) {
            onOverScrollListener.onOverScrolled(this, scrollY == 0);
        }
    }
}
