/*
 * A RelativeLayout loading indicator made of a centred rounded circle with a text label, two
 * rounded pulse views behind it, and three small dots. The constructor only creates and stacks the
 * children. The first onMeasure that has exact, positive width and height sizes everything once,
 * builds looping AnimatorSets and starts them. onDetachedFromWindow cancels and clears those sets.
 * Colours and label text come from callers through setCircleColor, setPulseColor and getLabel.
 */
package com.welvatia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.xckp.vivo.R;
import com.views.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

import app.base.common.text.codec.StringDecoder;
import app.base.common.text.codec.StringDecoder2;
import app.ui.TextViewUtils;

public class LoadingView
        extends RelativeLayout {
    private List<AnimatorSet> animators;
    private ImageView dotOne;
    private ImageView dotThree;
    private ImageView dotTwo;
    private TextView label;
    /**
     * Stays 0 until onMeasure sees a MeasureSpec.EXACTLY height, and a zero value keeps
     * layoutViews from running.
     */
    private int measuredHeight;
    private int measuredWidth;
    private RoundImageView2 pulseOne, pulseTwo;
    private RoundImageView2 circleView;
    /**
     * Set before layoutViews runs and never reset, so later measure passes or reattaching add no
     * more animators.
     */
    private boolean sizeApplied;

    {
        // The instance initializer runs before the constructor body, so the list exists before
        // initViews or any measure pass.
        animators = new ArrayList<>();
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    /**
     * The cast works because addView gave each child RelativeLayout.LayoutParams. Half the height
     * as corner radius rounds the short sides fully, for example 100 gives 50.
     */
    private void sizeAndCenter(RoundImageView2 roundImageView, int width, int height) {
        LayoutParams layoutParams = (LayoutParams) roundImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(CENTER_IN_PARENT);
        roundImageView.setLayoutParams(layoutParams);
        roundImageView.setCornerRadius(height / 2);
    }

    /**
     * Builds 40 keyframes that end exactly at maxTranslationX. For 300: quarter 10, the first 35
     * frames step by about 8.29 up to about 281.7, and the last five add 2 each, 292 to 300. A
     * second 40-value track climbs 0 to 1, holds, then falls back to 0 in steps of 1/24.
     */
    private AnimatorSet createRotateAnimator(View target, long delay, int maxTranslationX) {
        AnimatorSet animatorSet = new AnimatorSet();
        float maxXF = (float) maxTranslationX;
        float quarter = maxXF / 30.0f;
        float[] floatKeyframes = new float[40];
        float segment = 29.0f * quarter / 35.0f;
        for (int i = 0; i < 35; i++) {
            floatKeyframes[i] = i * segment;
        }
        float tiny = quarter / 5.0f;
        int j = 1;
        for (int i = 35; i < 40; i++) {
            floatKeyframes[i] = ((maxXF - quarter) + (j * tiny));
            j++;
        }
        ObjectAnimator translate = ObjectAnimator.ofFloat(target, StringDecoder2.decode(new byte[]{}, 85), floatKeyframes);

        ObjectAnimator scale = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 29),
                new float[]{0.0F, 0.15F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
                        1.0F, 0.9583334F, 0.9166667F, 0.875F, 0.8333334F, 0.7916667F, 0.75F, 0.7083334F, 0.6666667F, 0.625F,
                        0.5833334F, 0.5416667F, 0.5F, 0.45833334F, 0.4166667F, 0.375F, 0.33333334F, 0.2916667F, 0.25F,
                        0.20833334F, 0.16666667F, 0.125F, 0.083333336F, 0.041666668F, 0.0F});

        translate.setRepeatCount(ValueAnimator.INFINITE);
        scale.setRepeatCount(ValueAnimator.INFINITE);
        // Setting the duration on the set applies 2000 ms to both children, which repeat forever
        // after the start delay.
        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(translate).with(scale);
        return animatorSet;
    }

    /**
     * Called once from onMeasure with the design size. The second pulse starts 1000 ms late, half
     * its 2000 ms cycle, and the dots are staggered by 400 ms. Every set, including those added in
     * placeDot, is started only after all have been built.
     */
    private void layoutViews(int parentWidth, int parentHeight) {
        sizeAndCenter(circleView, parentWidth, parentHeight);

        sizeAndCenter(pulseOne, parentWidth, parentHeight);
        animators.add(createPulseAnimator(pulseOne, 0, parentWidth, parentHeight));

        sizeAndCenter(pulseTwo, parentWidth, parentHeight);
        animators.add(createPulseAnimator(pulseTwo, 1000, parentWidth, parentHeight));

        LayoutParams layoutParamsLabel = (LayoutParams) label.getLayoutParams();
        layoutParamsLabel.height = parentHeight;
        layoutParamsLabel.width = parentWidth;
        layoutParamsLabel.addRule(CENTER_IN_PARENT);
        label.setLayoutParams(layoutParamsLabel);

        dotOne.setImageResource(R.drawable.qd5);
        dotTwo.setImageResource(R.drawable.qd5);
        dotThree.setImageResource(R.drawable.qd5);

        placeDot(dotOne, 0, parentWidth, parentHeight);
        placeDot(dotTwo, 400, parentWidth, parentHeight);
        placeDot(dotThree, 800, parentWidth, parentHeight);

        for (AnimatorSet animatorSet : animators) {
            animatorSet.start();
        }
    }

    /**
     * The final scale reaches two thirds of the gap between the full and design heights. With a
     * 600×150 view the design size is 480×100 and extra is (50*2)/3 = 33, so width scales to
     * 513/480 ≈ 1.07 and height to 1.33. The middle keyframe sits two thirds of the way, and the
     * third track goes 1 → 0.7 → 0.
     */
    private AnimatorSet createPulseAnimator(RoundImageView2 target, long delay, int parentWidth, int parentHeight) {
        AnimatorSet animatorSet = new AnimatorSet();
        int extraSize = ((measuredHeight - parentHeight) * 2) / 3;
        float scaleWidth = (parentWidth + extraSize) * 1.0f / parentWidth;
        float scaleHeight = (parentHeight + extraSize) * 1.0f / parentHeight;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, StringDecoder2.decode(new byte[]{}, 74),
                new float[]{1.0f, 1.0f + (scaleWidth - 1.0f) * 2.0f / 3.0f, scaleWidth});

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, StringDecoder2.decode(new byte[]{}, 18), new float[]{1.0f,
                1.0f + (scaleHeight - 1.0f) * 2.0f / 3.0f, scaleHeight});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, StringDecoder2.decode(new byte[]{}, 23), new float[]{1.0f, 0.7f, 0f});
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        return animatorSet;
    }

    private void placeDot(ImageView dot, long delay, int parentWidth, int parentHeight) {
        // Dots are a fifth of the design height and hang off the parent's right edge. For 600
        // wide, 480×100 design: margin = (600-240)/2 - 25 = 155, and the animation range is 155 -
        // 60 - the 10 dp offset in pixels.
        int rTranslate = TextViewUtils.dipToPx(getContext(), 10.0f);
        int dotSize = parentHeight / 0x5;
        int rMargin = ((measuredWidth - (parentWidth / 0x2)) / 0x2) - (parentHeight / 0x4);
        LayoutParams layoutParams = new LayoutParams(dotSize, dotSize);
        layoutParams.rightMargin = rMargin;
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        dot.setLayoutParams(layoutParams);
        animators.add(
                createRotateAnimator(
                        dot,
                        delay,
                        layoutParams.rightMargin - ((measuredWidth - parentWidth) / 2) - rTranslate
                )
        );
    }

    /**
     * Add order sets drawing order. The pulses are drawn first, below the circle, then the label
     * over the circle, and the dots on top.
     */
    private void initViews() {
        pulseOne = new RoundImageView2(getContext());
        pulseTwo = new RoundImageView2(getContext());
        circleView = new RoundImageView2(getContext());
        label = new TextView(getContext());
        dotOne = new ImageView(getContext());
        dotTwo = new ImageView(getContext());
        dotThree = new ImageView(getContext());
        addView(pulseOne);
        addView(pulseTwo);
        addView(circleView);
        addView(label);
        addView(dotOne);
        addView(dotTwo);
        addView(dotThree);
        label.setBackgroundColor(Color.TRANSPARENT);
        label.setId(R.id.nyu);
        label.setGravity(Gravity.CENTER);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextColor(Color.WHITE);
        // dipToPx converts 9 dp to pixels, so the size is passed with COMPLEX_UNIT_PX to avoid
        // scaling twice.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextViewUtils.dipToPx(getContext(), 9.0f));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception here is swallowed. Because sizeApplied stays true, a view that is attached
        // again shows no animation.
        try {
            for (AnimatorSet animatorSet : animators) {
                animatorSet.cancel();
            }
            animators.clear();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first. Only EXACTLY specs update the stored size, and AT_MOST
        // or UNSPECIFIED passes keep the previous values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (modeWidth == MeasureSpec.EXACTLY) {
            measuredWidth = sizeWidth;
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            measuredHeight = sizeHeight;
        }
        if (!sizeApplied && measuredWidth > 0 && measuredHeight > 0) {
            sizeApplied = true;
            // The design height is two thirds of the view height. The width is the smaller of five
            // times that height and four fifths of the view width, for example 600×150 gives
            // min(500, 480) = 480 by 100.
            int designHeight = measuredHeight * 2 / 3;
            layoutViews(Math.min(designHeight * 5, (measuredWidth * 4) / 5), designHeight);
        }
    }

    public void setCircleColor(int color) {
        circleView.setImageDrawable(new ColorDrawable(color));
    }

    public void setPulseColor(int color) {
        // One ColorDrawable instance is shared by both pulse views.
        ColorDrawable colorDrawable = new ColorDrawable(color);
        pulseOne.setImageDrawable(colorDrawable);
        pulseTwo.setImageDrawable(colorDrawable);
    }

    public TextView getLabel() {
        return label;
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor ends here, so initViews runs exactly once per instance.
     */
    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }
}
