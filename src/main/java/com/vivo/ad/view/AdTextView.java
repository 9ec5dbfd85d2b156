/*
 * Keeps the point where a press on an ad's text went down and reports it with each click.
 * dispatchTouchEvent saves screen and view-relative coordinates on ACTION_DOWN. onClick, which
 * fires after the finger lifts, turns the saved point into an Analysis tagged as a click and
 * passes it to the listener. Setting a null listener detaches the view's own click handler.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.TextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * A text of an ad (its button text) that tells its click listener where the user clicked.
 */
public class AdTextView extends TextView implements View.OnClickListener {
    /**
     * Screen position of the last press; mX and mY hold the same point relative to this view, all
     * truncated by the int cast, e.g. 120.7 becomes 120.
     */
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;
    public OnADWidgetItemClickListener mOnAdWidgetClickListener;

    public AdTextView(Context context) {
        this(context, null);
    }

    public AdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnAdWidgetClickListener = listener;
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
        if (mOnAdWidgetClickListener != null) {
            mOnAdWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK));
        }
    }
}
