/*
 * Handles taps on an install-style ad view. When a listener is registered, it first calls
 * addDownload with the mAdItemData inherited from AdInstallView. It then builds an Analysis from
 * the inherited touch coordinates, with speed and angle at -1 and NativeManager's jump parameters
 * and area, and forwards it to mListener. The three constructors differ only in the string fields
 * they set.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class BtnAdInstallView extends AdInstallView implements S9View {
    public BtnAdInstallView(Context context) {
        super(context);
        titleText = StringDecoder.timer(new byte[]{}, 49);
        subText = StringDecoder2.client(new byte[]{64}, 116);
        extraText = StringDecoder.timer(new byte[]{}, 149);
    }

    public BtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = StringDecoder2.client(new byte[]{-108}, 166);
        subText = StringDecoder2.client(new byte[]{108}, 88);
        extraText = StringDecoder.timer(new byte[]{}, 212);
    }

    public BtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = StringDecoder.timer(new byte[]{}, 19);
        subText = StringDecoder2.client(new byte[]{22}, 34);
        extraText = StringDecoder.timer(new byte[]{}, 181);
    }

    @Override
    public void onClick(View v) {
        if(mListener != null) {
            // addDownload runs only when a listener exists, and it runs before the Analysis is
            // built and before the listener is notified.
            addDownload(mAdItemData);
            Analysis analysis = new Analysis();
            // Any Throwable from building the record is swallowed, and the listener then receives
            // the bare Analysis created above. Since the setters are chained, a failure in
            // handlerJump also leaves the area unset.
            try {
                analysis= Analysis.defaultInit(mRawX,
                        mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setSpeed(-1)
                        .setAngle(-1)
                        .setStoreParam(NativeManager.from().handlerJump(v))
                        .setArea(NativeManager.from().getArea(v));
            } catch (Throwable e){
                //ignore
            }
            mListener.onClick(v, analysis);
        }
    }

    private String titleText;
    private String subText;
    private String extraText;
}
