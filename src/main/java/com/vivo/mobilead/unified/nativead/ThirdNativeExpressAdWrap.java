package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.ThirdBaseAdWrap;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * One source's native express ad in a union request: once the filter chose it, it builds its view (updateView) and
 * gives it to the media.
 */
public abstract class ThirdNativeExpressAdWrap extends ThirdBaseAdWrap {
    public VivoNativeExpressView mNativeExpressView;

    public ThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /** Builds the media's view of the source's ad; a source whose view came with its load has nothing to build. */
    public void updateView() {
    }

    public void notifyAdReady() {
        updateView();
        if (!(mAdListener instanceof UnifiedVivoNativeExpressAdListener)) {
            return;
        }
        UnifiedVivoNativeExpressAdListener listener = (UnifiedVivoNativeExpressAdListener) mAdListener;
        if (mNativeExpressView != null) {
            listener.onAdReady(mNativeExpressView);
        } else {
            listener.onAdFailed(new VivoAdError(402126, "no ad view"));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mNativeExpressView != null) {
            mNativeExpressView.destroy();
        }
    }
}
