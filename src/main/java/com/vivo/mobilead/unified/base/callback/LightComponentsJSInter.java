/*
 * Bridges script running in a light-components WebView to native code: each JavascriptInterface
 * method hands its event to the listener given at construction, when there is one, and then writes
 * a debug log entry. The references are fixed once built, and commonClick also attaches the web
 * view to an Analysis passed along with the click.
 */
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import app.assets.config.Logger;

import obfuscated.strings.runtime.cipher.decoder.StringDecoder;
import obfuscated.strings.runtime.cipher.decoder.StringDecoder2;

public class LightComponentsJSInter {
    private static final String TAG = null;
    private Context mContext;
    private LightComponentsWebView lightComponentsWebView;
    private LightComponentsListener mLightComponentsListener;

    public LightComponentsJSInter(Context context, LightComponentsWebView webView, LightComponentsListener listener) {
        this.mContext = context;
        this.lightComponentsWebView = webView;
        this.mLightComponentsListener = listener;
    }

    /**
     * Android calls JavascriptInterface methods on the WebView's background bridge thread, not the
     * UI thread; with a null listener only the log line runs.
     */
    @JavascriptInterface
    public void onClose() {
        if (mLightComponentsListener != null) {
            mLightComponentsListener.onClose();
        }
        Logger.d(StringDecoder2.client(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 136));
    }


    @JavascriptInterface
    public void onLoadFinish() {
        if (mLightComponentsListener != null) {
            mLightComponentsListener.onLoadFinish();
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.client(new byte[]{}, 192));
    }

    @JavascriptInterface
    public void commonClick(int clickArea) {
        if (mLightComponentsListener != null) {
            // A new Analysis carrying the web view as its native view is built per click, and only
            // when a listener exists to receive it.
            Analysis analysis = new Analysis()
                    .setNative(lightComponentsWebView);
            mLightComponentsListener.commonClick(clickArea, analysis);
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 145) + clickArea);
    }

}
