/*
 * Install button for banner ads. A click registers the current ad item for download through the
 * parent's addDownload. It then reports an Analysis marked with button click area 1 to the
 * parent's listener. Coordinates, item data and listener all come from AdInstallView.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;

public class BannerBtnAdInstallView extends AdInstallView implements S2View {
    private String primaryText = StringDecoder.timer(new byte[]{}, 108);
    private String detailText = StringDecoder.timer(new byte[]{}, 184);
    private String tertiaryText = StringDecoder.timer(new byte[]{}, 62);

    @Override
    public void onClick(View view) {
        // The listener check comes first, so with no listener neither the download is added nor
        // the click reported.
        if (mListener != null) {
            addDownload(mAdItemData);
            Analysis analysis = new Analysis();
            try {
                // Any Throwable, Errors included, is swallowed and leaves the empty record, so the
                // already-started download is still followed by a report.
                analysis = Analysis.defaultInit(mRawX,
                        mRawY,
                        mX,
                        mY,
                        true,
                        Constants.TriggerAction.CLICK).setBtnClickArea(1)
                        .setSpeed(-1.0).setSpeed(-1.0)
                        .setArea(NativeManager.from().getArea(view))
                        .setStoreParam(NativeManager.from().handlerJump(view));
            } catch (Throwable e) {
            }
            mListener.onClick(view, analysis);
        }
    }

    public BannerBtnAdInstallView(Context context) {
        // The constructors chain down to the three-argument one with null attrs and style 0, so
        // there is a single initialisation path.
        this(context, null);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
