/*
 * Stores the point where a press on an ad image went down and, on a click, hands the listener an
 * Analysis built from that point with the click trigger. The point is saved on ACTION_DOWN, and
 * the click fires only after ACTION_UP, so the report gives where the press started, not where it
 * ended. The image is its own click target only while the listener is non-null.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * An ad's image that tells its click listener where the user clicked.
 */
public class ADImageView extends ImageView implements View.OnClickListener {
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;

    public ADImageView(Context context) {
        this(context, null);
    }

    public ADImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The coordinates are those saved at the last touch-down, or zero if none has come yet;
        // the false argument goes to Analysis.defaultInit as it is.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK));
        }
    }
}
