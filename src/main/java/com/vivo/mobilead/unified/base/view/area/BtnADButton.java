/*
 * Reports taps on an ad button as button clicks. onClick uses the touch coordinates held by
 * ADButton and sets speed and angle to -1. It adds the jump parameters and area from NativeManager
 * and passes the result to the widget click listener. Each constructor also fills three string
 * fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class BtnADButton extends ADButton implements S9View {
    public BtnADButton(Context context) {
        super(context);
        titleText = StringDecoder2.client(new byte[]{80}, 98);
        subText = StringDecoder.timer(new byte[]{}, 248);
        extraText = StringDecoder.timer(new byte[]{}, 72);
    }

    public BtnADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = StringDecoder2.client(new byte[]{52}, 6);
        subText = StringDecoder.timer(new byte[]{}, 133);
        extraText = StringDecoder.timer(new byte[]{}, 160);
    }

    public BtnADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = StringDecoder.timer(new byte[]{}, 229);
        subText = StringDecoder.timer(new byte[]{}, 229);
        extraText = StringDecoder.timer(new byte[]{}, 136);
    }

    @Override
    public void onClick(View v) {
        // The Analysis is built only when a listener is present, so NativeManager is not queried
        // for clicks that nobody receives.
        if(mOnADWidgetClickListener != null) {
            Analysis analysis = new Analysis();
            try {
                // Throwable is caught, so even an Error raised inside NativeManager leaves the
                // listener with the bare Analysis instead of aborting the click. Because the
                // setters are chained, a failure in handlerJump also skips setArea.
                analysis= Analysis.defaultInit(mRawX,
                        mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setSpeed(-1)
                        .setAngle(-1)
                        .setStoreParam(NativeManager.from().handlerJump(v))
                        .setArea(NativeManager.from().getArea(v));
            } catch (Throwable e){
                //ignore
            }
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String titleText;
    private String subText;
    private String extraText;

}
