// Stand-in for Kuaishou's interstitial ad: shows a plain placeholder ad in a dialog; closing it closes the ad.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class KsInterstitialAd {
    private final long posId;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onVideoPlayEnd();
    }

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        View view = KsLoadManager.placeholder(activity, "KS interstitial " + posId);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnShowListener(d -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        // Any dismissal reports play end, then close, even right after opening; Kuaishou reports
        // play end only when the video finishes.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onVideoPlayEnd();
                listener.onAdClosed();
            }
        });
        dialog.show();
    }
}
