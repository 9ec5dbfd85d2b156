/*
 * Clickable relative layout for the ending card. On a click it builds an Analysis from the stored
 * raw and local touch coordinates plus the clicked view, then hands both to the widget click
 * listener. Its single constructor sets three private text fields through StringDecoder2.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import obfuscation.runtime.core.strings.decoder.StringDecoder2;

public class EndingCardClickRelativeLayout extends ClickRelativeLayout implements S3View {
    private String labelText;
    private String hintText;
    private String tagText;
    public EndingCardClickRelativeLayout(Context context) {
        super(context);
        labelText = StringDecoder2.client(new byte[]{-11}, 198);
        hintText = StringDecoder2.client(new byte[]{-66}, 138);
        tagText = StringDecoder2.client(new byte[]{93}, 104);
    }

    @Override
    public void onClick(View view) {
        // Unlike EndingCardGifView, this chain has no try/catch around it. If it throws, the
        // exception propagates and the listener is never called.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                Constants.TriggerAction.CLICK)
                .setNative(view);
        // The Analysis is built even when no listener is set; in that case it is simply discarded.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
