/*
 * Draws a circular countdown: a filled circle, a ring that grows clockwise from 0 to 360 degrees
 * as time passes, and the remaining seconds as centered text. The constructor reads colors, stroke
 * width, text and text size from styled attributes, then builds the paints and a text layout once.
 * Callers set the duration with setDurationMillis before calling startCountdown. startCountdown
 * runs a CountDownTimer whose 50 ms ticks update the shared sweepAngle and text fields and
 * invalidate, so onDraw repaints. A CountdownListener hears about each reset and finish.
 */
package com.obrora;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.assets.config.Logger;
import com.jh.xckp.vivo.R;
import app.support.base.text.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class CountdownView extends View {
    private static final String TAG = CountdownView.class.getSimpleName();

    private static final int DEFAULT_FILL_COLOR = 0x50555555;
    private static final int DEFAULT_STROKE_COLOR = 0xff6adbfe;
    private static final float DEFAULT_STROKE_WIDTH = 5;
    private static final float DEFAULT_TEXT_SIZE = 50;
    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;

    private int fillColor;
    private float strokeWidth;
    private int strokeColor;
    private float textSize;
    private int textColor;

    private Paint fillPaint;
    private Paint strokePaint;
    private TextPaint textPaint;
    private StaticLayout textLayout;

    private String defaultText = "";
    private String text;
    private float sweepAngle = 0;
    private long durationMillis = 5000;
    private CountdownListener listener;
    public CountDownTimer timer = null;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each getter below takes the attribute's position in this array, so reordering the array
        // changes which value lands in which field: 0 is fill color, 1 stroke color, 2 stroke
        // width, 3 text, 4 text color and 5 text size.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.nno, R.attr.oul, R.attr.x7z, R.attr.sir, R.attr.tay, R.attr.al5});
        fillColor = a.getColor(0, DEFAULT_FILL_COLOR);
        strokeWidth = a.getDimension(2, DEFAULT_STROKE_WIDTH);
        strokeColor = a.getColor(1, DEFAULT_STROKE_COLOR);
        text = a.getString(3);
        // A missing text attribute falls back to defaultText, so initPaints does not measure a
        // null string.
        if (text == null) {
            text = defaultText;
        }
        textSize = a.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = a.getColor(4, DEFAULT_TEXT_COLOR);
        // The array is recycled after all six values are read and must not be used after this.
        a.recycle();
        initPaints();
    }

    /**
     * 初始化画笔和文本布局
     */
    private void initPaints() {
        // 初始化填充画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // 初始化文本画笔
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化描边画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        // The layout is built from the text as it is at construction and is not rebuilt when text
        // changes later, so onMeasure keeps sizing from this first text. Its width is the measured
        // width of that text.
        int textWidth = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The circle and ring use the shorter side: a 200 by 100 view gets diameter 100 and radius
        // 50, centered at (100, 50).
        int diameter = Math.min(width, height);
        int radius = diameter / 2;

        // 绘制背景圆形
        canvas.drawCircle(width / 2, height / 2, radius, fillPaint);

        // 绘制环状进度条
        RectF rectF;
        // The arc bounds are inset by half the stroke width so the stroke, which is centered on
        // its path, stays inside the square. For the 200 by 100 view with stroke 5, the bounds run
        // from 52.5 to 147.5 across and from 2.5 to 97.5 down.
        if (width > height) {
            rectF = new RectF(
                    width / 2 - radius + strokeWidth / 2,
                    0 + strokeWidth / 2,
                    width / 2 + radius - strokeWidth / 2,
                    height - strokeWidth / 2
            );
        } else {
            rectF = new RectF(
                    strokeWidth / 2,
                    height / 2 - radius + strokeWidth / 2,
                    width - strokeWidth / 2,
                    height / 2 - strokeWidth / 2 + radius
            );

        }
        // Starting at -90 puts the start of the arc at the top; a positive sweepAngle draws
        // clockwise, and 360 closes the ring.
        canvas.drawArc(rectF, -90, sweepAngle, false, strokePaint);

        // 绘制中心文本
        canvas.drawText(text, width / 2, height / 2 - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);

        // 绘制文字
        canvas.translate(width / 2, height / 2 - textLayout.getHeight() / 2);
        // The canvas is translated without save and restore, so this draw must stay the last step
        // of onDraw. The layout holds the construction-time text and is drawn from the horizontal
        // center, centered vertically.
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 确定View的宽和高
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // When the parent sets no exact size, the view takes the size of the text layout, so
        // wrap_content sizes it to the initial text rather than to a circle.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = textLayout.getWidth();
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            height = textLayout.getHeight();
        }

        setMeasuredDimension(width, height);
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    // 设置倒计时持续时间
    public void setDurationMillis(long durationMillis) {
        // Only the duration and the label change here and sweepAngle is left as it is; for 15000
        // ms the label becomes 15 by integer division.
        this.durationMillis = durationMillis;
        text = String.valueOf(durationMillis / 1000);
        invalidate();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void startCountdown(long initCountdownTime) {
        // initCountdownTime is the number of milliseconds treated as already elapsed. The listener
        // hears of the reset before any timer is replaced.
        if (listener != null) {
            listener.onReset();
        }
        // Cancelling the previous timer stops two timers from writing sweepAngle and text at the
        // same time.
        if (timer != null) {
            timer.cancel();
        }
        if (initCountdownTime > 0) {
            // With duration 15000 and 15 ms elapsed, the sweep is 15 / 15000 × 360 = 0.36 degrees
            // and the label is (15000 - 15) / 1000 = 14.
            sweepAngle = ((float) initCountdownTime / durationMillis) * 360;
            text = String.valueOf((durationMillis - initCountdownTime) / 1000);
            // The label is replaced with another decoded string when it equals a decoded value and
            // at least 50 ms, one tick, remain.
            if (text.equals(StringDecryptor.decode(new byte[]{}, 181)) && (durationMillis - initCountdownTime) / 50 > 0) {
                text = StringDecryptor.decode(new byte[]{}, 132);
            }
            invalidate();
        } else {
            // Zero or negative input is clamped to 0, so the timer runs the full duration from an
            // empty ring.
            initCountdownTime = 0;
            sweepAngle = 0;
        }
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 220) + durationMillis + StringDecoder.decode(new byte[]{}, 208) + initCountdownTime);

        // The timer runs only for the remaining time and ticks every 50 ms on the looper of the
        // thread that creates it.
        timer = new CountDownTimer(durationMillis - initCountdownTime, 50) {
            @Override
            public void onFinish() {
                // The last tick may not reach 360, so onFinish fills the ring before it notifies
                // the listener.
                sweepAngle = 360;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                sweepAngle = ((float) (durationMillis - millisUntilFinished) / durationMillis) * 360;
                // The label truncates to whole seconds: 14999 ms left shows 14, and anything under
                // 1000 ms shows 0.
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(StringDecryptor.decode(new byte[]{}, 95)) && millisUntilFinished / 50 > 0) {
                    text = StringDecryptor.decode(new byte[]{}, 196);
                }
                invalidate();
            }
        };
        timer.start();
    }

    public interface CountdownListener {
        void onReset();

        void onFinish();
    }

    /**
     * Only text changes here, plus the paint's text size for one decoded value; textLayout keeps
     * the construction-time text. The size of 35, once set, stays for all later text.
     */
    public void setTextAndLayout(String text) {
        this.text = text;
        if (textPaint != null && !TextUtils.isEmpty(text)) {
            if (text.equals(StringDecoder.decode(new byte[]{}, 95))) {
                textPaint.setTextSize(35);
            }
        }
        invalidate();
    }
}
