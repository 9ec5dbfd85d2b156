/*
 * Overrides measuring to keep a width-to-height ratio. In HORIZONTAL mode (the default) the
 * measured width sets an exact height of width / ratio. In VERTICAL mode the measured height sets
 * an exact width of height × ratio. A ratio of zero or less (the default is 0), a zero size, or
 * any other orientation leaves the parent's specs as they are.
 */
package com.okorty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 按宽高比测量的 FrameLayout：横向时宽度定高度，纵向时高度定宽度
 */
public class RatioFrameLayout extends FrameLayout {

    private float ratio;
    private int orientation = LinearLayout.HORIZONTAL;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes the new ratio take effect on the next measure pass.
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // A spec size of 0, as unspecified specs often carry, skips the override.
            if (orientation == LinearLayout.HORIZONTAL && MeasureSpec.getSize(widthMeasureSpec) > 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Width 1080 with ratio 1.5 gives an exact height of 720; the int cast truncates
                // fractions.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            } else if (orientation == LinearLayout.VERTICAL && MeasureSpec.getSize(heightMeasureSpec) > 0) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Height 600 with ratio 1.5 gives an exact width of 900.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
