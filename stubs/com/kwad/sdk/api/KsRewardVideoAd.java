// Stand-in for Kuaishou's reward video ad: shows a plain placeholder "video" in a dialog; closing it counts as
// watched to the end (play end, reward, page dismissed).
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;

public class KsRewardVideoAd {
    private final long posId;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(KsLoadManager.placeholder(activity, "KS reward video " + posId));
        dialog.setOnShowListener(d -> {
            if (listener != null) {
                listener.onVideoPlayStart();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
        dialog.show();
    }
}
