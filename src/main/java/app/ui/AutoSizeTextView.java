/*
 * A TextView that fits its text to the width found in onMeasure, minus a margin, by scaling the
 * text size down on each draw. The size is then clamped between the minimum and maximum bounds.
 * The bounds and margin start from dp defaults, which XML attributes or the setters can override.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.common.support.text.strings.StringDecoder;
import app.common.support.text.strings.StringDecoder2;
import app.assets.config.Logger;
import com.jh.xckp.vivo.R;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * initAttributes replaces these defaults with pixel values converted from 8, 14 and 6 dp.
     */
    private float minTextSize = 4;
    private float maxTextSize = 10;

    /**
     * 从测量宽度中减去的距离
     */
    private float margin = 6;

    /**
     * Set in pixels by onMeasure and read by onDraw, so it stays zero until the first measure
     * pass.
     */
    private int availableWidth;

    public float getMinTextSize() {
        return minTextSize;
    }

    public AutoSizeTextView(Context context) {
        // This chains through the constructors that already call initAttributes, so the repeated
        // call only recomputes the same values.
        this(context, null);

        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = TextViewUtils.dipToPx(context, 8);
        maxTextSize = TextViewUtils.dipToPx(context, 14);
        margin = TextViewUtils.dipToPx(context, 6);

        if (attrs != null) {
            // The getDimension indices below follow this array's order: 0 is the margin, 1 the
            // maximum and 2 the minimum.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.adaptiveTextMargin, R.attr.adaptiveMaxTextSize, R.attr.adaptiveMinTextSize});

            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);
            margin = ta.getDimension(0, margin);
            ta.recycle();
        }

    }

    /**
     * 测量文本宽度
     */
    public int measureTextWidth(Paint textPaint, String text) {
        // Each character width is rounded up before it is summed, so the total can slightly exceed
        // the exact width; null or empty text gives 0.
        int textWidth = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            textPaint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
        }
        return textWidth;
    }

    public float getMargin() {
        return margin;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        final float textWidth = measureTextWidth(getPaint(), getText().toString());
        if (textWidth > availableWidth) {
            // Scales the size by the ratio of available width to text width; for example, 40 px
            // text measuring 300 px in 200 px of space becomes 200 / (300 / 40) ≈ 26.7 px.
            textSize = availableWidth / (textWidth / textSize);
        }
        // Clamping runs after scaling, so the maximum also caps text that already fits, and the
        // minimum can leave shrunk text wider than the space.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }

        Logger.logValue(StringDecoder.decode(new byte[] {}, 31), StringDecoder2.decode(new byte[] {}, 26) + textSize);

        Logger.logValue(StringDecoder.decode(new byte[] {}, 46), StringDecoder2.decode(new byte[] {}, 109) + maxTextSize);

        // The size is applied in pixels because the bounds and the computed size are all pixel
        // values.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a 300 px width spec minus an 18 px margin leaves 282 px for onDraw.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);

    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

}
