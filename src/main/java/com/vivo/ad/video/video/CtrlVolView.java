/*
 * An image view that shows a bitmap from the app assets on a transparent background and takes
 * focus whenever it is touched. It is made focusable in touch mode so that requestFocus can
 * succeed on a touch screen. onTouch returns false, so other touch and click handling still gets
 * the event.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.util.AssetsTool;

import secure.secure.secure.strings.strings.StringDecoder2;

public class CtrlVolView extends ImageView implements View.OnTouchListener {
    private Context mContext;

    public CtrlVolView(Context context) {
        this(context, null);
        // mContext is set only here, after chaining, so views built with the two- or
        // three-argument constructors keep it null.
        this.mContext = context;
    }

    public CtrlVolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtrlVolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder2.client(new byte[]{}  , 117)));
        setOnTouchListener(this);
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        requestFocus();
        return false;
    }


}
