package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The transparent click area that the server can lay over an ad's button or close button (DeployBtnInfo's hot area
 * size); a tap on it is a tap on that button, told with where it was touched.
 */
public class DeployHotView extends View implements View.OnClickListener {
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;

    public DeployHotView(Context context) {
        this(context, null);
    }

    public DeployHotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }

    /** Sizes the area as the server's hot area. */
    public void setDataToView(DeployClickBtnInfo.DeployBtnInfo info) {
        if (info == null) {
            return;
        }
        float height = info.getHotAreaHeight();
        setLayoutParams(new ViewGroup.LayoutParams((int) info.getHotAreaWidth(getContext()),
                height > 0 ? DensityUtils.dip2px(getContext(), height) : (int) height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK));
        }
    }
}
