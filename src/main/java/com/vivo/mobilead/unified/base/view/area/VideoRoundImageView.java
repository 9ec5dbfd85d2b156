/*
 * Rounded image view used in the video ad. On a click it builds an Analysis from the stored touch
 * coordinates and the clicked view, then passes it to the widget click listener. Its constructors
 * accept either a single int or a float array for the bottom size, or XML attributes, and each one
 * then sets three private text fields from decoder calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import obfuscation.runtime.core.strings.decoder.StringDecoder;
import obfuscation.runtime.core.strings.decoder.StringDecoder2;

public class VideoRoundImageView extends RoundImageView implements S7View {
    private String actionText;
    private String hintText;
    private String tagText;
    /**
     * A single int bottom size is passed to RoundImageView as is.
     */
    public VideoRoundImageView(Context context, int bottomSize) {
        super(context, bottomSize);
        actionText = StringDecoder.decode(new byte[]{}, 197);
        hintText = StringDecoder.decode(new byte[]{}, 103);
        tagText = StringDecoder.decode(new byte[]{}, 194);
    }

    /**
     * The float-array overload lets the caller supply bottom-size values as an array; the array is
     * handed to RoundImageView as given.
     */
    public VideoRoundImageView(Context context, float[] bottomSize) {
        super(context, bottomSize);
        actionText = StringDecoder2.client(new byte[]{79}, 126);
        hintText = StringDecoder2.client(new byte[]{7}, 51);
        tagText = StringDecoder2.client(new byte[]{-77}, 134);
    }

    /**
     * Constructor for XML inflation; the attribute set goes directly to RoundImageView.
     */
    public VideoRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionText = StringDecoder2.client(new byte[]{13}, 60);
        hintText = StringDecoder2.client(new byte[]{41}, 29);
        tagText = StringDecoder.decode(new byte[]{}, 154);
    }

    @Override
    public void onClick(View view) {
        // Built exactly as in VideoGifView and VideoRoundCornerView, so the listener receives the
        // same kind of data from all three video views. There is no exception guard around this
        // chain.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                Constants.TriggerAction.CLICK)
                .setNative(view);
        // The listener is looked up at click time, so one set after construction still receives
        // the click.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
