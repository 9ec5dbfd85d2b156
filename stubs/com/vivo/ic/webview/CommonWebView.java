// Stand-in for the vivo webview library's CommonWebView (com.vivo.ic.webview): a WebView with JavaScript on that
// remembers whether the user has touched it.
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    private boolean click;
    private Object webCallBack;

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Whether the user has touched the page. */
    public boolean isClick() {
        return click;
    }

    /** The page's callback object (the caller's listener of the page). */
    public void setWebCallBack(Object callBack) {
        webCallBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            click = true;
        }
        return super.onTouchEvent(event);
    }
}
