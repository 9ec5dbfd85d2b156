/*
 * A root layout that converts each click into an Analysis, built from the inherited touch
 * coordinates and the CLICK trigger, then enriched through setNative with the clicked view. The
 * result is forwarded to the inherited widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import obfuscator.runtime.strings.decoder.impl.StringDecoder;
import obfuscator.runtime.strings.decoder.impl.StringDecoder2;

public class AdRelativeRootView extends RelativeRootView  implements S8View {

    private String adTypeName = StringDecoder.timer(new byte[] {  }, 105);
    private String adSourceName = StringDecoder2.client(new byte[] { -106 }, 165);
    private String adExtraName = StringDecoder2.client(new byte[] { -109 }, 166);



    public AdRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // No exception handling surrounds this chain, so an error in defaultInit or setNative
        // leaves onClick before the listener is reached.
        Analysis analysis = Analysis.defaultInit(mRawX,mRawY,mX,mY,false,Constants.TriggerAction.CLICK)
                .setNative(v);
        // Clicks are dropped when no listener is set.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

}
