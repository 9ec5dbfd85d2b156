/*
 * Wraps a plain FrameLayout in the S9View interface so it can be handled alongside the other
 * button-area views. It adds no click or touch handling of its own. Each of the three standard
 * View constructors calls the matching FrameLayout constructor and then sets three string fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class BtnFrameLayout extends FrameLayout implements S9View {

    public BtnFrameLayout(@NonNull Context context) {
        super(context);
        titleText = StringDecoder.timer(new byte[]{}, 135);
        subText = StringDecoder2.client(new byte[]{-1}, 203);
        extraText = StringDecoder2.client(new byte[]{-64}, 245);
    }

    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleText = StringDecoder2.client(new byte[]{19}, 33);
        subText = StringDecoder.timer(new byte[]{}, 215);
        extraText = StringDecoder.timer(new byte[]{}, 161);
    }

    /**
     * defStyleAttr goes straight to FrameLayout, so a theme attribute supplied by the caller
     * styles this layout as usual.
     */
    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = StringDecoder2.client(new byte[]{61}, 15);
        subText = StringDecoder.timer(new byte[]{}, 211);
        extraText = StringDecoder.timer(new byte[]{}, 182);
    }

    private String titleText;
    private String subText;
    private String extraText;
}
