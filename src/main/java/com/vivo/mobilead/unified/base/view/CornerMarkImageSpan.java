/*
 * An image span whose width is the image's plus a fixed gap, and whose image is drawn from the
 * line's top moved down by an offset rather than on the text baseline.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An e-commerce mark drawn before an ad's title: the image, moved down by its top offset, with room after it.
 */
public class CornerMarkImageSpan extends ImageSpan {
    private final int topOffset;
    private final int stretch;

    public CornerMarkImageSpan(Context context, Bitmap bitmap, int topOffset, int stretch) {
        super(context, bitmap);
        this.topOffset = topOffset;
        this.stretch = stretch;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The extra stretch pixels are empty room between the mark and the title text; a 40 px
        // image with stretch 8 takes 48 px.
        return super.getSize(paint, text, start, end, fm) + stretch;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // Save and restore keep the translation from moving whatever is drawn after the span.
        canvas.save();
        canvas.translate(x, top + topOffset);
        drawable.draw(canvas);
        canvas.restore();
    }
}
