/*
 * Makes a whole row of an app ad's details one click target. The row records where a press begins
 * on ACTION_DOWN, in dispatchTouchEvent so that it also sees touches landing on its children. On a
 * click it sends the listener an Analysis built from that point with the click trigger.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * The row of an app ad's five elements (name, version, developer, privacy, permissions), clickable as one.
 */
public class FiveElementLinearLayoutView extends LinearLayout implements View.OnClickListener {
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;

    public FiveElementLinearLayoutView(Context context) {
        this(context, null);
    }

    public FiveElementLinearLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveElementLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
        setOnClickListener(listener == null ? null : this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked before super hands the event to a child, so the point is saved even when a child
        // handles the touch.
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
        // With no listener the click is dropped; the row is its own click handler only while a
        // listener is non-null.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK));
        }
    }
}
