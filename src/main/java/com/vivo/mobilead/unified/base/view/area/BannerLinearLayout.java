/*
 * A LinearLayout for banners that also implements S1View and otherwise behaves as a plain
 * LinearLayout. All constructors lead to the three-argument one.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class BannerLinearLayout extends LinearLayout implements S1View {
    private String primaryText = StringDecoder2.client(new byte[]{-106}, 167);
    private String captionText = StringDecoder2.client(new byte[]{-128}, 178);
    private String detailText = StringDecoder.timer(new byte[]{}, 209);

    public BannerLinearLayout(Context context) {
        // Code-created instances pass null attrs and then style 0, so no XML attributes or default
        // style apply.
        this(context, null);
    }

    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The only constructor that calls LinearLayout, so any setup placed here covers every
        // creation path.
        super(context, attrs, defStyleAttr);
    }
}
