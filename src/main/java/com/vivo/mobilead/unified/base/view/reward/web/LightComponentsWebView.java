/*
 * Shows an ad's light components in a transparent web view that raises itself above sibling views
 * when created. Once ad data arrives it installs an HTML web client tied to that ad item, and that
 * client reports page load errors along with the caller's source tag. A separate call exposes a
 * JavaScript bridge that forwards page calls to a listener, and the two setup calls can be made in
 * any order.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJSInter;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.web.HtmlWebViewClient;

import decoder.decoder.decoder.strings.strings.StringDecoder;
import decoder.decoder.decoder.strings.strings.StringDecoder2;

/**
 * The view hands itself to both the web client and the bridge, serving as the web view and as the
 * S9View callback.
 */
public class LightComponentsWebView extends CommonWebView implements S9View {
    private ADItemData mAdItemData;
    private LightComponentsListener mLightComponentsListener;
    private String cacheKey;
    private String dataKey;
    private String valueKey;

    public LightComponentsWebView(Context context) {
        super(context);
        cacheKey = StringDecoder2.client(new byte[]{-109}, 161);
        dataKey = StringDecoder.decode(new byte[]{}, 187);
        valueKey = StringDecoder2.client(new byte[]{126}, 75);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cacheKey = StringDecoder.decode(new byte[]{}, 92);
        dataKey = StringDecoder2.client(new byte[]{-95}, 149);
        valueKey = StringDecoder2.client(new byte[]{73}, 124);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cacheKey = StringDecoder.decode(new byte[]{}, 143);
        dataKey = StringDecoder.decode(new byte[]{}, 215);
        valueKey = StringDecoder2.client(new byte[]{80}, 101);
        init();
    }

    /**
     * Every constructor calls this after super and after setting its keys, so all creation paths
     * end with the same setup.
     */
    private void init() {
        // A transparent background lets whatever sits underneath show through areas the page
        // leaves unpainted.
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void setData(ADItemData adItemData, final String sourceAppend) {
        this.mAdItemData = adItemData;
        // A null item is still stored, but no client is installed, so any earlier client stays in
        // place.
        if (mAdItemData == null) {
            return;
        }
        setWebViewClient(new HtmlWebViewClient(getContext(), this, this, mAdItemData.isH5Style(), false, adItemData) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The report reads the field, not the parameter, so it uses whichever item is
                // current when the error fires, while sourceAppend stays fixed for this client.
                ReportUtil.reportLightComponentsError(LightComponentsWebView.this.mAdItemData, sourceAppend, 1);
            }
        });
    }

    public void setLightComponentsListener(LightComponentsListener lightComponentsListener) {
        this.mLightComponentsListener = lightComponentsListener;
        // A null listener clears the field but adds no bridge, and a bridge added earlier is not
        // removed here.
        if (lightComponentsListener != null) {
            this.addJavascriptInterface(new LightComponentsJSInter(
                    this.getContext(), this, this.mLightComponentsListener),
                    StringDecoder.decode(new byte[]{}, 196));
        }
    }
}
