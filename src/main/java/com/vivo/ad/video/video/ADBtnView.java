/*
 * A rounded button with centered white text that reports each click together with where the finger
 * was lifted. The view is both its own touch and click listener. onTouch records the screen and
 * view-local release position and returns false, so the normal touch handling still fires onClick.
 * onClick packs the stored coordinates into an Analysis tagged as a click and hands it to the
 * listener set by setOnAWClickListener; if no listener is set, the click is dropped.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

import secure.secure.secure.strings.strings.StringDecoder;
import secure.secure.secure.strings.strings.StringDecoder2;

public class ADBtnView extends TextView implements View.OnClickListener, View.OnTouchListener, S9View {
    
    private OnADWidgetItemClickListener mListener;
    /**
     * Screen coordinates of the latest ACTION_UP. Like mX and mY they stay 0 until the first
     * touch, so a click that arrives without a touch reports zeros.
     */
    private int mRawX;
    private int mRawY;
    private int mX;
    private int mY;
    private String decodedValue2;
    private String decodedValue3;
    private String decodedValue1;

    public ADBtnView(Context context) {
        this(context, null);
    }

    public ADBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.decodedValue1 = StringDecoder.decode(new byte[]{}  , 241);
        this.decodedValue2 = StringDecoder2.client(new byte[]{}  , 33);
        this.decodedValue3 = StringDecoder2.client(new byte[]{}  , 229);
        // Touch dispatch calls this listener before the view's own touch handling performs the
        // click, so onTouch has already stored the release position when onClick reads it.
        setOnClickListener(this);
        setOnTouchListener(this);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(Color.WHITE);
        
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtil.parseColor(StringDecoder2.client(new byte[]{}  , 155)));
        drawable.setCornerRadius(DensityUtils.dp2px(context, 18));
        // setBackground exists only from API 16, so older releases fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true,
                Constants.TriggerAction.CLICK).setNative(v);
        if (mListener != null) {
            mListener.onClick(v, analysis);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();

            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return false;
    }

    public void setOnAWClickListener(OnADWidgetItemClickListener listener) {
        mListener = listener;
    }
}
