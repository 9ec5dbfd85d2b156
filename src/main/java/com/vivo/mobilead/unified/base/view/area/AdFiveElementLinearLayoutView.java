/*
 * A clickable layout that reports each click as an Analysis, built from the inherited touch
 * coordinates and the CLICK trigger, and enriched with setNative on the clicked view. The Analysis
 * is then handed to the inherited widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import obfuscator.runtime.strings.decoder.impl.StringDecoder;
import obfuscator.runtime.strings.decoder.impl.StringDecoder2;

public class AdFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S8View {

    private String adTypeName = StringDecoder.timer(new byte[] {  }, 85);
    private String adSourceName = StringDecoder2.client(new byte[] { 0 }, 51);
    private String adExtraName = StringDecoder.timer(new byte[] {  }, 106);


    public AdFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Nothing catches exceptions here, so a failure in defaultInit or setNative propagates out
        // of onClick and the listener is not called.
        Analysis analysis = Analysis.defaultInit(mRawX,mRawY,mX,mY,false,Constants.TriggerAction.CLICK)
                .setNative(v);
        // The listener may be unset; the click is then ignored.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
