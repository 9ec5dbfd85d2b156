// Stand-in for Kuaishou's KsSplashScreenAd: a placeholder splash view that reports its show and clicks.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {
    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    /**
     * This view never ends or skips, so onAdShowEnd and onSkippedAd never fire; the Kuaishou
     * splash calls onAdShowEnd when finished.
     */
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        View view = KsLoadManager.placeholder(context, "KS splash " + posId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShowStart();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
