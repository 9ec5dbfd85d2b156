/*
 * CommonWebView subclass that implements S5View and adds no behaviour of its own. Each of its
 * three constructors mirrors a CommonWebView constructor and then sets three private text fields
 * from StringDecoder or StringDecoder2 calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import obfuscation.runtime.core.strings.decoder.StringDecoder;
import obfuscation.runtime.core.strings.decoder.StringDecoder2;

public class H5CommonWebView extends CommonWebView implements S5View {
    private String titleText;
    private String hintText;
    private String tagText;

    /**
     * Constructor for creating the web view in code; only the context is forwarded.
     */
    public H5CommonWebView(Context context) {
        super(context);
        titleText = StringDecoder2.client(new byte[]{-111}, 163);
        hintText = StringDecoder2.client(new byte[]{-72}, 140);
        tagText = StringDecoder.decode(new byte[]{}, 182);
    }

    /**
     * Constructor for inflation from XML; the attribute set goes straight to CommonWebView.
     */
    public H5CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = StringDecoder2.client(new byte[]{-33}, 237);
        hintText = StringDecoder2.client(new byte[]{7}, 51);
        tagText = StringDecoder.decode(new byte[]{}, 165);
    }

    /**
     * Three-argument form; defStyleAttr reaches CommonWebView untouched, and the text fields are
     * set only after the superclass has finished constructing.
     */
    public H5CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = StringDecoder2.client(new byte[]{106}, 88);
        hintText = StringDecoder2.client(new byte[]{78}, 122);
        tagText = StringDecoder.decode(new byte[]{}, 35);
    }
}
