/*
 * A FrameLayout that also implements S14View. Layout, drawing and touch handling are all inherited
 * unchanged. Each of the three constructors passes its arguments straight to the matching
 * FrameLayout constructor.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class AnimationFrameLayout extends FrameLayout implements S14View {
    private String primaryText;
    private String secondaryText;
    private String detailText;

    /**
     * Used when the view is created in code, so no XML attributes or default style are applied.
     */
    public AnimationFrameLayout(@NonNull Context context) {
        super(context);
        primaryText = StringDecoder.timer(new byte[]{}, 167);
        secondaryText = StringDecoder2.client(new byte[]{-52}, 255);
        detailText = StringDecoder.timer(new byte[]{}, 2);
    }

    /**
     * Android uses this constructor when inflating from XML; attrs carries the values from the
     * layout file.
     */
    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        primaryText = StringDecoder2.client(new byte[]{-10}, 199);
        secondaryText = StringDecoder2.client(new byte[]{-88}, 155);
        detailText = StringDecoder.timer(new byte[]{}, 56);
    }

    /**
     * defStyleAttr names a theme attribute that supplies default styling when attrs leave a value
     * unset.
     */
    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryText = StringDecoder2.client(new byte[]{52}, 5);
        secondaryText = StringDecoder2.client(new byte[]{-41}, 228);
        detailText = StringDecoder2.client(new byte[]{-3}, 201);
    }
}
