/*
 * LinearLayout that implements S3View and adds no methods or overrides of its own. Each of its
 * three constructors forwards to the matching LinearLayout constructor and then sets three private
 * text fields from StringDecoder or StringDecoder2 calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import obfuscation.runtime.core.strings.decoder.StringDecoder;
import obfuscation.runtime.core.strings.decoder.StringDecoder2;

public class EndingCardLinearLayout extends LinearLayout implements S3View {
    private String labelText;
    private String hintText;
    private String tagText;
    /**
     * Constructor for creating the layout directly in code, with no XML attributes.
     */
    public EndingCardLinearLayout(Context context) {
        super(context);
        labelText = StringDecoder.decode(new byte[]{}, 242);
        hintText = StringDecoder2.client(new byte[]{123}, 79);
        tagText = StringDecoder2.client(new byte[]{40}, 29);
    }

    /**
     * Constructor the Android inflater uses for XML layouts; attrs may be null, as the annotation
     * allows.
     */
    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        labelText = StringDecoder.decode(new byte[]{}, 142);
        hintText = StringDecoder2.client(new byte[]{125}, 73);
        tagText = StringDecoder.decode(new byte[]{}, 109);
    }

    /**
     * defStyleAttr is passed to LinearLayout unchanged, so theme-based default styling behaves as
     * it does for a plain LinearLayout.
     */
    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelText = StringDecoder2.client(new byte[]{-24}, 219);
        hintText = StringDecoder2.client(new byte[]{-55}, 253);
        tagText = StringDecoder2.client(new byte[]{87}, 98);
    }
}
