package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * An ad image with rounded corners (drawn by its subclasses) that tells its click listener where the user clicked.
 */
public class RoundImageView extends ImageView implements View.OnClickListener {
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;
    public int mRadius;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;

    public RoundImageView(Context context, int radius) {
        super(context);
        mRadius = radius;
    }

    public RoundImageView(Context context, float[] radii) {
        super(context);
        mRadius = radii == null || radii.length == 0 ? 0 : (int) radii[0];
    }

    public RoundImageView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks that the image shows a GIF, which the subclass animates. */
    public void setGif(boolean gif) {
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
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK));
        }
    }
}
