/*
 * Five-element banner row that reports clicks as Analysis records. The coordinates and listener
 * come from the FiveElementLinearLayoutView parent, and the record is completed with setNative on
 * the clicked view.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class BannerFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S1View {
    private String primaryText = StringDecoder2.client(new byte[]{62}, 15);
    private String captionText = StringDecoder.timer(new byte[]{}, 248);
    private String detailText = StringDecoder.timer(new byte[]{}, 184);

    public BannerFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // This method has no try/catch, unlike its sibling views. An exception from defaultInit or
        // setNative leaves onClick and the listener is not called.
        Analysis analysis = Analysis.defaultInit(mRawX,
                mRawY,
                mX,
                mY,
                false,
                Constants.TriggerAction.CLICK).setNative(view);
        if (null != mOnADWidgetClickListener) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
