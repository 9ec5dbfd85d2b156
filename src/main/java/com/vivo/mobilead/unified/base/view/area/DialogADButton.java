/*
 * Reports taps on an ad button shown in a dialog. When a listener is set, onClick builds an
 * Analysis from the touch coordinates inherited from ADButton with the fifth argument true,
 * attaches the view through setNative and passes it on. It does not consult NativeManager and has
 * no try block, so an exception from building the record propagates out of onClick.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class DialogADButton extends ADButton implements S6View {
    public DialogADButton(Context context) {
        super(context);
        labelText = StringDecoder2.client(new byte[]{-113}, 190);
        subText = StringDecoder2.client(new byte[]{18}, 38);
        extraText = StringDecoder.timer(new byte[]{}, 248);
    }

    public DialogADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelText = StringDecoder2.client(new byte[]{-118}, 187);
        subText = StringDecoder2.client(new byte[]{92}, 104);
        extraText = StringDecoder2.client(new byte[]{72}, 125);
    }

    public DialogADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelText = StringDecoder.timer(new byte[]{}, 193);
        subText = StringDecoder.timer(new byte[]{}, 204);
        extraText = StringDecoder.timer(new byte[]{}, 22);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, no Analysis is built at all.
        if (mOnADWidgetClickListener != null) {
            Analysis analysis = Analysis
                    .defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                    .setNative(v);
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }


    private String labelText;
    private String subText;
    private String extraText;
}
