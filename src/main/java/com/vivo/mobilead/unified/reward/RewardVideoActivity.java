package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.jh.xckp.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import com.vivo.secboxsdk.strings.StringDecryptor;
import protect.strings.runtime.crypto.decode.StringDecoder;

/**
 * The reward video's screen: plays the ad's video; the reward is granted when the video has played to its end, and
 * closing the screen before that gives none. A tap on the ad's bar opens what the ad leads to.
 */
public class RewardVideoActivity extends Activity {
    private ADItemData adItemData;
    private String sourceAppend;
    private String reportAdType;
    private String reqId;
    private UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private VideoView videoView;
    private TextView tipView;
    private boolean shown;
    private boolean completed;
    private boolean failed;
    private long showTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        adItemData = (ADItemData) intent.getSerializableExtra(StringDecoder.client(new byte[]{}, 46));
        sourceAppend = intent.getStringExtra(StringDecoder.client(new byte[]{}, 75));
        reportAdType = intent.getStringExtra(StringDecoder.client(new byte[]{}, 114));
        reqId = intent.getStringExtra(StringDecryptor.decode(new byte[]{}, 247));
        listener = RewardVideoCallbackManager.from().getRewardVideoCallBack(reqId);
        mediaListener = RewardVideoCallbackManager.from().getMediaListener(reqId);
        if (adItemData == null || adItemData.getVideo() == null) {
            onVideoError(new VivoAdError(40219, "no video"));
            finish();
            return;
        }
        setContentView(createView());
        videoView.setVideoURI(Uri.parse(adItemData.getVideo().getVideoUrl()));
    }

    private View createView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        });
        videoView.setOnCompletionListener(mp -> onVideoCompleted());
        videoView.setOnErrorListener((mp, what, extra) -> {
            onVideoError(new VivoAdError(402130, "video error " + what + "/" + extra));
            return true;
        });
        int pad = DensityUtils.dip2px(this, 12);
        Button close = new Button(this);
        close.setText(R.string.vivo_ad_close);
        close.setOnClickListener(v -> closeAd());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(0xcc202020);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setText(adItemData.getVideo().getTitle());
        bar.addView(title);
        tipView = new TextView(this);
        tipView.setTextColor(0xffffcc66);
        tipView.setText(R.string.vivo_ad_reward_wait);
        bar.addView(tipView);
        Button action = new Button(this);
        action.setText(adItemData.isAppAd() ? R.string.vivo_ad_download : R.string.vivo_ad_open);
        action.setOnClickListener(v -> clickAd());
        bar.addView(action);
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView == null) {
            return;
        }
        if (!shown) {
            shown = true;
            showTime = System.currentTimeMillis();
            ReportUtil.reportAdShow(adItemData, 0, 0, videoView.getWidth(), videoView.getHeight(), reportAdType, sourceAppend, 0);
            if (listener != null) {
                listener.onAdShow();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }
        if (!completed && !failed) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    /** The video has played to its end: the reward is granted. */
    private void onVideoCompleted() {
        if (completed || failed) {
            return;
        }
        completed = true;
        tipView.setText(R.string.vivo_ad_reward_got);
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        if (listener != null) {
            listener.onRewardVerify();
        }
    }

    private void onVideoError(VivoAdError error) {
        failed = true;
        if (mediaListener != null) {
            mediaListener.onVideoError(error);
        }
    }

    private void clickAd() {
        ReportUtil.reportAdClick(adItemData, reportAdType, sourceAppend, 1);
        if (listener != null) {
            listener.onAdClick();
        }
        openAd();
    }

    /** Opens where the ad leads: its deeplink when it has one, else its landing page. */
    private void openAd() {
        String url = adItemData.getNormalDeeplink() != null ? adItemData.getNormalDeeplink().getUrl() : null;
        if (url == null || url.isEmpty()) {
            url = adItemData.getLinkUrl();
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // nothing on the device opens the link
        }
    }

    private void closeAd() {
        ReportUtil.reportAdClosed(adItemData, sourceAppend, reportAdType, completed ? 1 : 0,
                (int) ((System.currentTimeMillis() - showTime) / 1000), 0);
        if (listener != null) {
            listener.onAdClose();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        closeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        RequestLimit.from().setPlaying(false);
        RewardVideoCallbackManager.from().remove(reqId);
    }
}
