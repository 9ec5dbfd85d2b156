/*
 * Makes a rounded-corner banner container report clicks together with where they happened.
 * onTouchEvent records the coordinates of each finger release, and the constructor registers the
 * view as its own click listener. onClick then builds an Analysis from those coordinates plus the
 * area and jump parameters that NativeManager derives for the view. It passes the result to the
 * listener set through setOnADWidgetClickListener, so that listener must be set before a click for
 * the event to be delivered.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class BannerRoundCornerView extends RoundCornerView implements View.OnClickListener, S1View {

    /**
     * Coordinates of the last ACTION_UP. mX and mY are relative to this view, and mRawX and mRawY
     * are relative to the screen. All four stay 0 until the first release.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The values are stored before calling super, which is where View dispatches the click, so
        // onClick reads the current release point rather than the previous one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    public BannerRoundCornerView(Context context) {
        super(context);
        // Self-registration routes every click on this view to the onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A plain Analysis is kept as the fallback, so the listener still gets a non-null record
        // if building the full one throws.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX,
                    mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
        } catch (Exception e) {
            //ignore
        }
        // With no listener set, the click is dropped silently.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String labelText = StringDecoder2.client(new byte[]{-52}, 253);
    private String titleText = StringDecoder.timer(new byte[]{}, 66);
    private String subText = StringDecoder2.client(new byte[]{-70}, 142);

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.mOnADWidgetClickListener = listener;
    }
}
