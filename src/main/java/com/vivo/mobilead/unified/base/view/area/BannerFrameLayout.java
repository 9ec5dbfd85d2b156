/*
 * A FrameLayout for banners that also implements S1View and otherwise keeps FrameLayout behaviour
 * unchanged. All constructors lead to the three-argument one.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;

public class BannerFrameLayout extends FrameLayout implements S1View {
    private String primaryText = StringDecoder.timer(new byte[]{}, 51);
    private String captionText = StringDecoder.timer(new byte[]{}, 116);
    private String detailText = StringDecoder.timer(new byte[]{}, 8);

    public BannerFrameLayout(@NonNull Context context) {
        // Chains with null attrs, then style 0, so code-created instances get no XML attributes or
        // default style.
        this(context, null);
    }

    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The only constructor that calls FrameLayout, so any setup added here covers every creation
     * path.
     */
    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
