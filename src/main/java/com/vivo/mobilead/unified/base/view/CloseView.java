/*
 * Builds a vertical confirmation panel with a bold title, a description and a row of two text
 * buttons, and passes button clicks on to an ActionClickListener. dispatchTouchEvent stores the
 * coordinates of each ACTION_UP before the event reaches the children. When a button's click
 * handler then runs, it wraps those stored view-relative and screen coordinates in a
 * CoordinateInfo and calls onLeftClick or onRightClick with TriggerAction.CLICK.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.util.DensityUtils;

import stringguard.runtime.internal.decoder.impl.StringDecoder;
import stringguard.runtime.internal.decoder.impl.StringDecoder2;

/**
 * 关闭确认视图：标题、描述以及左右两个操作按钮
 */

public class CloseView extends LinearLayout{

    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Receives both button clicks; while it is null, taps on either button are ignored.
     */
    private ActionClickListener actionClickListener;

    //touch的坐标点
    private int mX;
    /**
     * Position of the last ACTION_UP in this view's own coordinates, truncated to int; both values
     * stay 0 until the first release.
     */
    private int mY;
    //屏幕坐标点
    private int mRawX;
    /**
     * The same release point in screen coordinates, taken from getRawX and getRawY.
     */
    private int mRawY;

    private final static String TITLE = null;
    private final static String DESC = null;
    private final static String ACTION_LEFT = null;
    private final static String ACTION_RIGHT = null;

    /**
     * Stacks the title, the description and the button row from top to bottom; padding and margins
     * are given in dip and passed through DensityUtils.dip2px.
     */
    public CloseView(Context context){
        super(context);
        this.setOrientation(VERTICAL);
        int padding = DensityUtils.dip2px(context, 20f);
        this.setPadding(padding, padding, padding, padding);
        // Centres the description, which wraps its content; the title and the button row are full
        // width.
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        tvTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setText(StringDecoder2.client(new byte[]{}, 120));
        tvTitle.setGravity(Gravity.CENTER);
        this.addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
        tvDesc.setTextColor(Color.parseColor(StringDecoder.client(new byte[]{}, 66)));
        tvDesc.setText(StringDecoder.client(new byte[]{}, 201));
        LinearLayout.LayoutParams descParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 13.33f);
        this.addView(tvDesc, descParams);

        LinearLayout llAction = new LinearLayout(context);
        llAction.setOrientation(HORIZONTAL);
        LayoutParams actionParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionParams.topMargin = DensityUtils.dip2px(context, 34.67f);

        tvLeft = new TextView(context);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        tvLeft.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{} , 91)));
        tvLeft.setText(StringDecoder.client(new byte[]{}, 142));
        tvLeft.setGravity(Gravity.CENTER);
        LayoutParams afterLeftParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both buttons ask for MATCH_PARENT with weight 1, so the row's width is split evenly
        // between them.
        afterLeftParams.weight = 1;
        llAction.addView(tvLeft, afterLeftParams);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null){
                    // Built at click time from the fields last set in dispatchTouchEvent, so it
                    // carries the release that produced this click.
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    actionClickListener.onLeftClick(coordinateInfo, Constants.TriggerAction.CLICK);
                }
            }
        });

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        tvRight.setTextColor(Color.parseColor(StringDecoder.client(new byte[]{}, 83)));
        tvRight.setText(StringDecoder.client(new byte[]{}, 241));
        tvRight.setGravity(Gravity.CENTER);
        LayoutParams afterRightParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        afterRightParams.weight = 1;
        llAction.addView(tvRight, afterRightParams);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null){
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    actionClickListener.onRightClick(coordinateInfo, Constants.TriggerAction.CLICK);
                }
            }
        });

        this.addView(llAction, actionParams);
    }

    public void setActionClickListener(ActionClickListener actionClickListener){
        this.actionClickListener = actionClickListener;
    }

    /**
     * Records the release point before calling super, so the fields are current by the time a
     * child button handles the same up event; other actions pass straight through, and the return
     * value is that of the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP){
            mX = (int) event.getX();
            mY = (int) event.getY();
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }
}
