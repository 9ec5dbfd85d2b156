/*
 * Records where each press on an ad's text button went down, as screen (raw) and view-relative
 * coordinates in public fields, so click handling can read them after the press ends. Setting a
 * widget listener makes the button its own click listener, and passing null removes that.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * An ad's text button that keeps where it was last touched for the click's report.
 */
public class ADButton extends TextView implements View.OnClickListener {
    /**
     * Screen coordinates of the last touch-down, truncated to whole pixels; mX and mY hold the
     * same point relative to the view's top-left corner.
     */
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;

    public ADButton(Context context) {
        super(context);
    }

    public ADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
        setOnClickListener(listener == null ? null : this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
    }
}
