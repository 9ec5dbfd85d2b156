/*
 * Lets the web view load http and https links itself and blocks every other scheme.
 */
package com.vivo.mobilead.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.ADItemData;

/**
 * Keeps an ad's web pages (privacy policy, landing page) inside its web view.
 */
public class HtmlWebViewClient extends WebViewClient {
    private final ADItemData adItemData;

    public HtmlWebViewClient(Context context, View parent, WebView webView, boolean isLanding, boolean isDownload, ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for other schemes means the view skips them and nothing here opens them.
        return !(url.startsWith("http://") || url.startsWith("https://"));
    }
}
