/*
 * A FrameLayout that implements S8View and adds no behaviour of its own. It holds three private
 * strings computed at construction, and otherwise acts as a plain FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import obfuscator.runtime.strings.decoder.impl.StringDecoder2;

public class AdFrameLayout extends FrameLayout implements S8View {

    private String adTypeName = StringDecoder2.client(new byte[] { 101 }, 84);
    private String adSourceName = StringDecoder2.client(new byte[] { -75 }, 134);
    private String adExtraName = StringDecoder2.client(new byte[] { -123 }, 176);



    /**
     * The shorter constructors pass a null AttributeSet and a 0 style attribute, so every creation
     * path ends in the three-argument FrameLayout constructor.
     */
    public AdFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
