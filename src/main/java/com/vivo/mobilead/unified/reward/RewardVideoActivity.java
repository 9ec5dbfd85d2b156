/*
 * Reads the ad and its request context from the launching intent, takes the media's listeners from
 * RewardVideoCallbackManager by request id, and plays the ad's video full screen under
 * RewardCommonView, from its proxy URL when one exists. Three flags hold its state: shown (the
 * first onResume reports the show), completed (the end was reached and the reward given) and
 * failed (a play error). While neither completed nor failed is set, the tick runnable refreshes
 * the countdown each second and the close control asks before leaving. onResume starts or resumes
 * play, onPause and the dialog pause it, and onDestroy stops playback, frees the shared playing
 * flag and drops the request's callbacks.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.view.reward.RewardCommonView;
import com.vivo.mobilead.unified.base.view.reward.RewardTopCardView;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.video.RewardVideoCallbackManager;
import com.vivo.mobilead.video.VideoProxyManager;

import com.vivo.secboxsdk.strings.StringDecryptor;
import protect.strings.runtime.crypto.decode.StringDecoder;

/**
 * The reward video's screen: plays the ad's video under the reward controls (RewardCommonView: the time left, the ad's
 * tag and top card, the close button). The reward is granted when the video has played to its end; closing before that
 * asks through the "stay?" dialog and gives none. A tap on the ad's card opens where the ad leads.
 */
public class RewardVideoActivity extends Activity {
    private ADItemData adItemData;
    private String sourceAppend;
    private String reportAdType;
    private String reqId;
    private UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private VideoView videoView;
    private RewardCommonView commonView;
    /**
     * Set on the first onResume, so the show report, onAdShow and onVideoStart fire once even when
     * the screen is paused and resumed.
     */
    private boolean shown;
    /**
     * Both completed and failed are final: once either is set the tick stops rescheduling,
     * onVideoCompleted does nothing, and the close control closes without the dialog.
     */
    private boolean completed;
    private boolean failed;
    /**
     * Set at the first show; closeAd reports the whole seconds since then.
     */
    private long showTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        adItemData = (ADItemData) intent.getSerializableExtra(StringDecoder.client(new byte[]{}, 46));
        sourceAppend = intent.getStringExtra(StringDecoder.client(new byte[]{}, 75));
        reportAdType = intent.getStringExtra(StringDecoder.client(new byte[]{}, 114));
        reqId = intent.getStringExtra(StringDecryptor.decode(new byte[]{}, 247));
        // Every use of listener and mediaListener checks for null, so a request id with no
        // callbacks just stays silent.
        listener = RewardVideoCallbackManager.from().getRewardVideoCallBack(reqId);
        mediaListener = RewardVideoCallbackManager.from().getMediaListener(reqId);
        // With no video, the error goes to the media listener and the screen finishes before any
        // view is built, so videoView stays null and onResume returns at once.
        if (adItemData == null || adItemData.getVideo() == null) {
            onVideoError(new VivoAdError(40219, "no video"));
            finish();
            return;
        }
        setContentView(createView());
        // from the video cache when the video was loaded ahead
        String url = adItemData.getVideo().getVideoUrl();
        // The proxy URL is preferred; a null or empty one falls back to the ad's own URL.
        String cached = VideoProxyManager.from().getProxyUrl(url);
        videoView.setVideoURI(Uri.parse(cached == null || cached.isEmpty() ? url : cached));
    }

    private View createView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        });
        videoView.setOnCompletionListener(mp -> onVideoCompleted());
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not go on to the completion listener, and no reward is given.
        videoView.setOnErrorListener((mp, what, extra) -> {
            onVideoError(new VivoAdError(402130, "video error " + what + "/" + extra));
            return true;
        });
        commonView = new RewardCommonView(this);
        commonView.addClose(this);
        // clickListener gets every close, dialog and click event of the controls.
        commonView.setData(adItemData, sourceAppend, clickListener);
        commonView.addFeedbackAndAdTag(sourceAppend);
        RewardTopCardView topCard = commonView.getRewardTopCardView(adItemData);
        commonView.addView(topCard, new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
        root.addView(commonView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // the video may be left before its end, through the "stay?" dialog
        commonView.showRewardAndClose();
        return root;
    }

    /** The seconds left until the reward, while the video plays. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread through the view's queue and stops rescheduling once the video
            // has completed or failed. Values are whole seconds: a 30500 ms video at 12400 ms
            // gives 30 and 12.
            if (!completed && !failed) {
                commonView.updateReward(videoView.getDuration() / 1000, videoView.getCurrentPosition() / 1000);
                commonView.showRewardAndClose();
                videoView.postDelayed(this, 1000);
            }
        }
    };

    private final RewardClickExpandListener clickListener = new RewardClickExpandListener() {
        @Override
        public void playCloseClick() {
            // After the end or an error the close control closes; before it the video is paused
            // and the dialog shown, so leaving early never grants the reward.
            if (completed || failed) {
                closeAd();
            } else {
                pauseVideo();
                commonView.showInterruptDialog();
            }
        }

        @Override
        public void muteClick() {
        }

        @Override
        public void interuptCloseClick() {
            closeAd();
        }

        @Override
        public void interuptResumeClick() {
            videoView.start();
            // Removing before posting keeps a single tick chain instead of starting a second one.
            videoView.removeCallbacks(tick);
            videoView.post(tick);
        }

        @Override
        public void dialogShow() {
            // Pauses also when the dialog is shown by another path than the close control.
            pauseVideo();
        }

        @Override
        public void dialogHide() {
        }

        @Override
        public void bannerBgClick(Analysis analysis) {
            // Each kind of card or ending click takes the same path: report, onAdClick, then open
            // the ad.
            clickAd();
        }

        @Override
        public void bannerBtnClick(Analysis analysis, int dspId) {
            clickAd();
        }

        @Override
        public void endingBtnClick(Analysis analysis, int type) {
            clickAd();
        }

        @Override
        public void endingClick(Analysis analysis, int type) {
            clickAd();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // videoView is null when onCreate ended early for lack of a video.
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
        // Resumes play on each return to the screen until the video has completed or failed.
        if (!completed && !failed) {
            videoView.start();
            videoView.removeCallbacks(tick);
            videoView.post(tick);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    private void pauseVideo() {
        // Only a video that is playing gets paused, so the media hears onVideoPause once per pause
        // and never for an ended video.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    /** The video has played to its end: the reward is granted. */
    private void onVideoCompleted() {
        // Guards against a completion after an error or a second completion, so the reward is
        // given at most once.
        if (completed || failed) {
            return;
        }
        completed = true;
        commonView.showClose();
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        if (listener != null) {
            // Reaching the end is the only path in this screen that calls onRewardVerify.
            listener.onRewardVerify();
        }
    }

    private void onVideoError(VivoAdError error) {
        // Can run before the views exist, from onCreate; it only sets the flag and tells the media
        // listener.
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
        // The deeplink comes first, the landing page second: an empty deeplink URL falls back to
        // the link URL, and with neither nothing opens, though the click was already reported.
        String url = adItemData.getNormalDeeplink() != null ? adItemData.getNormalDeeplink().getUrl() : null;
        if (url == null || url.isEmpty()) {
            url = adItemData.getLinkUrl();
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        // Starting the view intent throws when no app on the device handles the URI; the click
        // then opens nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // nothing on the device opens the link
        }
    }

    private void closeAd() {
        // Reports 1 when the video reached its end, else 0, and the whole seconds since the show,
        // e.g. 31800 ms gives 31.
        ReportUtil.reportAdClosed(adItemData, sourceAppend, reportAdType, completed ? 1 : 0,
                (int) ((System.currentTimeMillis() - showTime) / 1000), 0);
        if (listener != null) {
            listener.onAdClose();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // When onCreate quit before building the controls, back closes at once; otherwise it acts
        // as the close control, dialog included.
        if (commonView == null) {
            closeAd();
        } else {
            clickListener.playCloseClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Stops the tick chain before playback is stopped.
            videoView.removeCallbacks(tick);
            videoView.stopPlayback();
        }
        if (commonView != null) {
            commonView.destroy();
        }
        // Frees the shared playing flag and drops this request's callbacks however the screen was
        // left.
        RequestLimit.from().setPlaying(false);
        RewardVideoCallbackManager.from().remove(reqId);
    }
}
