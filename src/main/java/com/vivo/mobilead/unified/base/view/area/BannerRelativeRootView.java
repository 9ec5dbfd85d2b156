/*
 * Turns a click on a banner's relative-layout root into an Analysis record and passes it to the
 * widget click listener. The touch coordinates mRawX, mRawY, mX and mY are not declared here; they
 * come from RelativeRootView, so onClick reports whatever values that class last stored.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class BannerRelativeRootView extends RelativeRootView implements S1View {
    public BannerRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The fifth argument is false here, while the Btn views pass true. setNative attaches the
        // clicked view. No NativeManager area or store parameter is added, and nothing is caught,
        // so an exception here leaves onClick before the listener is called.
        Analysis analysis = Analysis.defaultInit(mRawX,
                mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String labelText = StringDecoder.timer(new byte[]{}, 44);
    private String titleText = StringDecoder2.client(new byte[]{-55}, 251);
    private String subText = StringDecoder2.client(new byte[]{-100}, 168);
}
