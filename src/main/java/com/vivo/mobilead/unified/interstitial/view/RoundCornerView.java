/*
 * A RelativeLayout clipped to a rounded outline (3.33 dp radius by default) that records the raw
 * and view-relative coordinates of each ACTION_DOWN passing through it. The coordinates and the
 * click listener are public fields for other code to read; this class stores the listener but
 * never calls it.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The interstitial's card: a layout clipped to rounded corners that keeps where it was last touched for the click's report.
 */
public class RoundCornerView extends RelativeLayout {
    /**
     * These hold the latest press; they stay 0 until the first ACTION_DOWN arrives.
     */
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;
    private float radius;

    public RoundCornerView(Context context) {
        this(context, null);
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The provider reads the radius field on every outline query, so a later setRadius, with
        // its invalidateOutline, reshapes the clip.
        setRadius(DensityUtils.dp2px(context, 3.33f));
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping to the outline, the children would draw over the rounded corners.
        setClipToOutline(true);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press is recorded, and before the children see it, so the values mark the start
        // of the latest gesture even when a child takes the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        // Dispatch continues unchanged; recording the press never takes the event.
        return super.dispatchTouchEvent(event);
    }
}
