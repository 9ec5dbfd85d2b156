/*
 * A RelativeLayout that implements S8View and only adds three private strings computed when each
 * instance is created. Layout and touch behaviour are inherited unchanged from RelativeLayout.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import obfuscator.runtime.strings.decoder.impl.StringDecoder;
import obfuscator.runtime.strings.decoder.impl.StringDecoder2;

public class AdRelativeLayout extends RelativeLayout implements S8View {

    private String adTypeName = StringDecoder.timer(new byte[] {  }, 71);
    private String adSourceName = StringDecoder2.client(new byte[] { 55 }, 4);
    private String adExtraName = StringDecoder.timer(new byte[] {  }, 247);


    /**
     * Both shorter constructors fill in null attributes and a 0 default style, then chain down to
     * the three-argument super constructor.
     */
    public AdRelativeLayout(Context context) {
        this(context, null);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



}
