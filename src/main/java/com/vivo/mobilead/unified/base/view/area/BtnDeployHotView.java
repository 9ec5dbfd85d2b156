/*
 * Reports taps on a DeployHotView-based ad element. The two shorter constructors delegate to the
 * three-argument one, so all construction paths end in the same super call. onClick builds an
 * Analysis from the inherited touch coordinates plus NativeManager's jump parameters and area,
 * then passes it to the listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.DeployHotView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class BtnDeployHotView extends DeployHotView implements S9View {
    public BtnDeployHotView(Context context) {
        // A null attribute set and a defStyleAttr of 0 build the view with no XML attributes and
        // no default style attribute.
        this(context,null);
    }

    public BtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        Analysis analysis = new Analysis();
        try {
            // Only Exception is caught here, unlike the Throwable catch in BtnADButton, so an
            // Error from NativeManager propagates out of onClick.
            analysis = Analysis.defaultInit(mRawX,
                        mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setStoreParam(NativeManager.from().handlerJump(v))
                        .setArea(NativeManager.from().getArea(v));
        } catch (Exception e){
            //ignore
        }
        // The record is built even without a listener; it is discarded in that case.
        if(mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String titleText = StringDecoder.timer(new byte[]{}, 130);
    private String subText = StringDecoder.timer(new byte[]{}, 100);
    private String extraText = StringDecoder2.client(new byte[]{121}, 76);
}
