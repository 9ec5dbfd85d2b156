/*
 * A horizontal progress bar that draws one filled line from the left edge to a length proportional
 * to progress. onSizeChanged and setProgress both recompute the pixel length, so the bar stays
 * correct whichever one runs last.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.unified.base.annotation.Nullable;

import obfuscator.runtime.strings.decoder.impl.StringDecoder2;

public class ProgressBar extends View {

    private Paint paint = new Paint();
    private float progress;
    private int width;
    private int height;
    private int progressLength;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor(StringDecoder2.client(new byte[] {  }, 189)));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the view has a size or while progress is zero or negative, since
        // the length is then 0 or below.
        if (progressLength <= 0) {
            return;
        }
        // The line is centred vertically, and its stroke width equals the view height, so it fills
        // the full height of the view.
        canvas.drawLine(0, height / 2, progressLength, height / 2, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        paint.setStrokeWidth(height);
        // The length is truncated to whole pixels; for example, width 400 and progress 0.25 give
        // 100.
        progressLength = (int) (width * progress);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Progress is treated as a fraction of the width. Before the view is laid out, width is 0,
        // so the length stays 0 until onSizeChanged recomputes it.
        progressLength = (int) (width * progress);
        invalidate();
    }
}
