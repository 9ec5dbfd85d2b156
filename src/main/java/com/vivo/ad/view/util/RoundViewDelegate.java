package com.vivo.ad.view.util;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a view's drawing to a rounded rectangle.
 */
public class RoundViewDelegate {
    private final View view;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundViewDelegate(View view, android.content.Context context) {
        this.view = view;
    }

    public void roundRectSet(int width, int height) {
        rect.set(0, 0, width, height);
    }

    /** Saves the canvas and clips it to the rounded rectangle (the caller restores it). */
    public void canvasSetLayer(Canvas canvas, float[] radii) {
        canvas.save();
        if (radii != null) {
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.clipPath(path);
        }
    }
}
