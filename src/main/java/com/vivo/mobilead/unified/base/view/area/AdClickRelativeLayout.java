/*
 * A clickable RelativeLayout that turns each click into an Analysis record and forwards it to the
 * inherited widget click listener. The record carries the inherited touch coordinates, the CLICK
 * trigger, and store and area data that NativeManager derives from the clicked view.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import obfuscator.runtime.strings.decoder.impl.StringDecoder2;

public class AdClickRelativeLayout extends ClickRelativeLayout implements S8View {

    private String adTypeName = StringDecoder2.client(new byte[] { 85 }, 100);
    private String adSourceName = StringDecoder2.client(new byte[] { 33 }, 18);
    private String adExtraName = StringDecoder2.client(new byte[] { 29 }, 40);



    public AdClickRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        Analysis analysis;
        try {
            // If defaultInit, handlerJump, getArea, or any setter in the chain throws, the whole
            // chain is dropped and an empty Analysis is used, so the listener is still notified.
            analysis = Analysis.defaultInit(mRawX,mRawY,mX,mY,false,Constants.TriggerAction.CLICK)
                .setStoreParam(NativeManager.from().handlerJump(v))
                .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
            analysis = new Analysis();
        }
        // With no listener set, the click is consumed and the built Analysis is discarded.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
