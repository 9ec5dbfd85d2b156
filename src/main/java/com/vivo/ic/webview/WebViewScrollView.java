package com.vivo.ic.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view holding a web view: it leaves the touches to the web view until the web view is at its top.
 */
public class WebViewScrollView extends ScrollView {
    private boolean webViewOnTop = true;
    private boolean recLayoutShow;

    public WebViewScrollView(Context context) {
        super(context);
    }

    public void setIsWebViewOnTop(boolean onTop) {
        webViewOnTop = onTop;
    }

    public void setIsRecLayoutShow(boolean show) {
        recLayoutShow = show;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (webViewOnTop || recLayoutShow) && super.onInterceptTouchEvent(event);
    }
}
