/*
 * Install button for an ending card. On a click it queues the ad item for download and reports the
 * click to the listener inherited from AdInstallView, along with an Analysis describing that
 * click. Each of the three constructors runs the matching AdInstallView constructor, then fills
 * three private text fields from StringDecoder or StringDecoder2 calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import obfuscation.runtime.core.strings.decoder.StringDecoder;
import obfuscation.runtime.core.strings.decoder.StringDecoder2;

public class EndingCardBtnAdInstallView extends AdInstallView implements S4View {
    private String actionText;
    private String titleText;
    private String descText;
    public EndingCardBtnAdInstallView(Context context) {
        super(context);
        actionText = StringDecoder2.client(new byte[]{-28}, 213);
        titleText = StringDecoder.decode(new byte[]{}, 193);
        descText = StringDecoder.decode(new byte[]{}, 18);
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionText = StringDecoder2.client(new byte[]{-9}, 198);
        titleText = StringDecoder2.client(new byte[]{-20}, 222);
        descText = StringDecoder2.client(new byte[]{22}, 37);
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        actionText = StringDecoder.decode(new byte[]{}, 180);
        titleText = StringDecoder2.client(new byte[]{10}, 56);
        descText = StringDecoder.decode(new byte[]{}, 72);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click does nothing at all: no download is added and no
        // Analysis is built.
        if (mListener != null) {
            addDownload(mAdItemData);
            // This blank Analysis is the fallback. The builder chain's result is assigned only
            // after every step has finished, so a throw in any step leaves this empty object to be
            // sent.
            Analysis analysis = new Analysis();
            try {
                // The boolean passed here is true, while the other click handlers in this package
                // pass false. Angle and speed are fixed at -1 and the button click area at 1. The
                // area and store parameters come from NativeManager for the clicked view.
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true,
                        Constants.TriggerAction.CLICK)
                        .setAngle(-1)
                        .setSpeed(-1)
                        .setBtnClickArea(1)
                        .setArea(NativeManager.from().getArea(view))
                        .setStoreParam(NativeManager.from().handlerJump(view));
            } catch (Throwable t) {
            }
            // The listener is still notified after a swallowed exception, so the click is reported
            // even when its details could not be filled in.
            mListener.onClick(view, analysis);
        }
    }
}
