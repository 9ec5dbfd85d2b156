// Stand-in for GDT's RewardVideoAD: loads a plain placeholder "video" (answered on the main thread) and shows it in a
// dialog; closing the dialog counts as watched to the end (completion, reward, close).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;

public class RewardVideoAD {
    private static final long VALID_MS = 30 * 60 * 1000;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD(Activity activity) {
        shown = true;
        TextView view = new TextView(activity);
        view.setText("GDT reward video " + posId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xff1565c0);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnShowListener(d -> {
            listener.onADShow();
            listener.onADExpose();
        });
        // Closing this stub's dialog at any moment fires completion and an empty reward map; the
        // GDT ad rewards only after enough of the video has played.
        dialog.setOnDismissListener(d -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<String, Object>());
            listener.onADClose();
        });
        dialog.show();
    }
}
