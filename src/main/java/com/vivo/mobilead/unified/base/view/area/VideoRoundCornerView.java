/*
 * Round-cornered view used in the video ad that declares View.OnClickListener itself. On a click
 * it builds an Analysis from the stored raw and local touch coordinates plus the clicked view,
 * then gives it to the widget click listener. Each of the three constructors mirrors a
 * RoundCornerView constructor and then sets three private text fields from StringDecoder or
 * StringDecoder2 calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import obfuscation.runtime.core.strings.decoder.StringDecoder;
import obfuscation.runtime.core.strings.decoder.StringDecoder2;

public class VideoRoundCornerView extends RoundCornerView implements View.OnClickListener, S7View {
    private String actionText;
    private String hintText;
    private String tagText;
    /**
     * Constructor for creating the view from code; RoundCornerView receives only the context.
     */
    public VideoRoundCornerView(Context context) {
        super(context);
        actionText = StringDecoder.decode(new byte[]{}, 19);
        hintText = StringDecoder2.client(new byte[]{-51}, 249);
        tagText = StringDecoder.decode(new byte[]{}, 39);
    }

    /**
     * Constructor for XML inflation; attrs is forwarded unchanged to RoundCornerView.
     */
    public VideoRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionText = StringDecoder.decode(new byte[]{}, 9);
        hintText = StringDecoder2.client(new byte[]{8}, 60);
        tagText = StringDecoder.decode(new byte[]{}, 171);
    }

    /**
     * Three-argument form; defStyleAttr is passed through, and the text fields are set after the
     * superclass is built.
     */
    public VideoRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        actionText = StringDecoder2.client(new byte[]{-53}, 250);
        hintText = StringDecoder2.client(new byte[]{-85}, 159);
        tagText = StringDecoder.decode(new byte[]{}, 76);
    }

    @Override
    public void onClick(View view) {
        // The boolean passed is false, as in the other video views. The chain has no try/catch, so
        // a throw here stops the listener from being called.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                Constants.TriggerAction.CLICK)
                .setNative(view);
        // Without a listener the click produces no effect beyond building the Analysis.
        if (null != mOnADWidgetClickListener) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
