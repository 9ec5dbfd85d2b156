/*
 * Reports taps on an ad text view. onClick fills a new Analysis setter by setter from the touch
 * coordinates inherited from AdTextView, flags it as a button click, attaches the view with
 * setNative and hands it to the listener. No NativeManager lookup is made and nothing is caught.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.AdTextView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class BtnAdTextView extends AdTextView implements S9View {
    public BtnAdTextView(Context context) {
        super(context);
        titleText = StringDecoder.timer(new byte[]{}, 216);
        subText = StringDecoder.timer(new byte[]{}, 147);
        extraText = StringDecoder2.client(new byte[]{-46}, 231);
    }

    public BtnAdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = StringDecoder2.client(new byte[]{89}, 107);
        subText = StringDecoder.timer(new byte[]{}, 160);
        extraText = StringDecoder.timer(new byte[]{}, 181);
    }

    public BtnAdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = StringDecoder2.client(new byte[]{94}, 108);
        subText = StringDecoder.timer(new byte[]{}, 105);
        extraText = StringDecoder2.client(new byte[]{4}, 49);
    }

    @Override
    public void onClick(View v) {
        // The record is built before the listener check, so it is created on every click even when
        // it is then discarded.
        Analysis analysis=new Analysis().setRawX(mRawX).setRawY(mRawY).setX(mX).setY(mY).setBtnClick(true).setTriggerAction(Constants.TriggerAction.CLICK).setNative(v);
        // A null listener means the click is simply not reported.
        if(mOnAdWidgetClickListener!=null){
            mOnAdWidgetClickListener.onClick(v,analysis);
        }
    }

    private String titleText;
    private String subText;
    private String extraText;
}
