/*
 * Lays out a full-screen black RelativeLayout: a video filling it, a close label at the top right
 * that also counts down the seconds left, an optional tag at the top left, a bottom bar and a
 * hidden end card. The tick loop reposts itself each second and reports progress and time left
 * while the video plays. start, onResume and the close paths (completion, error, showEndView and
 * onDestroy) start and stop this loop. setData and setCallback should come before start or the bar
 * methods, which read the stored item and callback each time they run. showEndView stops the video
 * and puts the end card in its place.
 */
package com.vivo.mobilead.unified.interstitial.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jh.xckp.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The full-screen interstitial video: the player, its close button and time left, the ad's bar with its button, and the
 * end card shown after the video. Tells its callback the video's events and the user's clicks.
 */
public class InterstitialPlayer extends RelativeLayout {
    private final VideoView videoView;
    private final TextView closeView;
    private final FrameLayout bottomLayout;
    private final LinearLayout endLayout;
    private final TextView tagView;
    private ImageView previewView;
    private InterstitialMediaCallback callback;
    private ADItemData adItemData;
    private LightComponentsListener lightComponentsListener;
    private DialogInterface.OnShowListener feedBackShowListener;
    private DialogInterface.OnDismissListener feedBackDismissListener;
    /**
     * Limits onVideoStart to the first prepare; a later prepare still sends prepared and first
     * frame.
     */
    private boolean started;
    /**
     * Set only when onPause stopped a playing video, so onResume restarts only a video it paused.
     */
    private boolean paused;
    /**
     * The tick reposts itself every second even while nothing plays, so the loop lasts until
     * removeCallbacks. Posting it twice would run two loops, which is why each post site removes
     * it first or follows a removal.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (callback != null && videoView.isPlaying()) {
                int duration = videoView.getDuration();
                int position = videoView.getCurrentPosition();
                callback.onProgress(position, duration);
                // Whole seconds left, rounded down. For example, a 15000 ms video at 9300 ms gives
                // 5700 / 1000 = 5. max keeps a position past the reported duration at 0.
                int secondsLeft = Math.max(0, (duration - position) / 1000);
                callback.timeTick(secondsLeft);
                // A duration that is not positive blanks the label instead of showing a count.
                closeView.setText(duration > 0 ? String.valueOf(secondsLeft) : "");
            }
            postDelayed(this, 1000);
        }
    };

    /** The player's events and the user's clicks. */
    public interface InterstitialMediaCallback {
        void onAdClose();

        /**
         * isButton is true only for the bar's and the end card's buttons, and isVideoClick is true
         * only for taps on the video itself.
         */
        void onAdClick(View view, Analysis analysis, boolean isButton, boolean isVideoClick);

        void netWorkReceiver(int netType);

        void timeTick(int leftTime);

        void onProgress(long currentPosition, long duration);

        void onVideoError(int errorCode, int extra, String errorMsg);

        void onVideoCompletion();

        void onRenderedFirstFrame();

        void onVideoPrepared();

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }

    public InterstitialPlayer(Activity activity, String sourceAppend) {
        super(activity);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);
        videoView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
                // A tap on the video reports both coordinate pairs of the lift with area 7, and is
                // neither a button nor a non-video click.
                callback.onAdClick(v, Analysis.defaultInit((int) event.getRawX(), (int) event.getRawY(), (int) event.getX(),
                        (int) event.getY(), false, Constants.TriggerAction.CLICK).setArea(7), false, true);
            }
            return true;
        });
        // Prepared and first frame are both sent at prepare time; the first frame is not watched
        // for separately.
        videoView.setOnPreparedListener(mp -> {
            if (callback == null) {
                return;
            }
            callback.onVideoPrepared();
            callback.onRenderedFirstFrame();
            if (!started) {
                started = true;
                callback.onVideoStart();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            // The tick is stopped first, so the full progress below is the last one sent.
            removeCallbacks(tick);
            if (callback != null) {
                callback.onProgress(videoView.getDuration(), videoView.getDuration());
                callback.onVideoCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            // An error also ends the tick, so no progress is reported after a failed video.
            removeCallbacks(tick);
            if (callback != null) {
                callback.onVideoError(what, extra, "video error");
            }
            return true;
        });

        int pad = DensityUtils.dp2px(activity, 10);
        closeView = new TextView(activity);
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0x66000000);
        closeView.setPadding(pad, pad / 2, pad, pad / 2);
        // The label starts as the close text. The tick overwrites it with the seconds left while
        // the video plays, and showEndView puts it back.
        closeView.setText(R.string.vivo_ad_close);
        // A tap on the label closes the ad at any time, whether or not it shows a countdown.
        closeView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAdClose();
            }
        });
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.setMargins(pad, pad, pad, pad);
        addView(closeView, closeParams);

        tagView = new TextView(activity);
        tagView.setTextColor(Color.WHITE);
        tagView.setBackgroundColor(0x66000000);
        tagView.setPadding(pad / 2, 0, pad / 2, 0);
        tagView.setVisibility(GONE);
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.addRule(ALIGN_PARENT_TOP);
        tagParams.addRule(ALIGN_PARENT_LEFT);
        tagParams.setMargins(pad, pad, pad, pad);
        addView(tagView, tagParams);

        bottomLayout = new FrameLayout(activity);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLayout, bottomParams);

        endLayout = new LinearLayout(activity);
        endLayout.setOrientation(LinearLayout.VERTICAL);
        endLayout.setGravity(Gravity.CENTER);
        endLayout.setBackgroundColor(Color.WHITE);
        endLayout.setVisibility(GONE);
        // Inserted at index 1, just above the video and below the close label, the tag and the
        // bottom bar added before it, so those stay drawn on top of the end card.
        addView(endLayout, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    public void setCallback(InterstitialMediaCallback callback) {
        this.callback = callback;
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.lightComponentsListener = listener;
    }

    /** Plays the ad's video. */
    public void start() {
        // A cover left by showPreViews is removed first, so starting from a tap on the cover and
        // starting directly both clear it.
        if (previewView != null) {
            removeView(previewView);
            previewView = null;
        }
        // Without a video nothing plays and the tick is not posted.
        if (adItemData != null && adItemData.getVideo() != null) {
            videoView.setVideoURI(Uri.parse(adItemData.getVideo().getVideoUrl()));
            videoView.start();
            // Removing before posting keeps a single loop even when start runs twice.
            removeCallbacks(tick);
            post(tick);
        }
    }

    /** Shows the video's cover; a tap on it plays the video (off Wi-Fi the video waits for the user). */
    public void showPreViews() {
        previewView = new ImageView(getContext());
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (adItemData != null && adItemData.getVideo() != null) {
            // The cover comes from the material helper. With no bitmap the cover stays blank but
            // still starts the video when tapped.
            previewView.setImageBitmap(com.vivo.mobilead.marterial.MaterialHelper.from().getBitmap(adItemData.getVideo().getPreviewImgUrl()));
        }
        previewView.setOnClickListener(v -> start());
        // Also inserted at index 1, directly above the video and under the end card, the close
        // label, the tag and the bottom bar.
        addView(previewView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    /** The ad's material kind, for the reports. */
    public int getMaterialStyle() {
        // Returns 0 when no item has been set.
        return adItemData == null ? 0 : adItemData.getMaterialType();
    }

    /** The ad's bar under the video: its title and its button. */
    public void showBottomBanner(String buttonText, PrivacyPermissionDialog.OnDialogListener dialogListener, String sourceAppend) {
        // The bar is rebuilt on every call, so a second call replaces it instead of stacking a new
        // one.
        bottomLayout.removeAllViews();
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xcc202020);
        int pad = DensityUtils.dp2px(getContext(), 10);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setTextColor(Color.WHITE);
        title.setText(adItemData == null || adItemData.getVideo() == null ? "" : adItemData.getVideo().getTitle());
        // Zero width with weight 1 lets the title take all the room the button leaves.
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(getContext());
        button.setText(buttonText);
        // The bar's button reports as a button click with area 2, the same area as the end card's
        // button.
        button.setOnClickListener(v -> click(v, true, 2));
        bar.addView(button);
        bottomLayout.addView(bar);
    }

    private void click(View view, boolean isButton, int area) {
        if (callback != null) {
            // These clicks carry no touch coordinates, only the button flag and the area: 2 for
            // either button and 3 for the end card's body.
            callback.onAdClick(view, new Analysis().setBtnClick(isButton).setBtnClickArea(area), isButton, false);
        }
    }

    public void setFeedBackShowListener(DialogInterface.OnShowListener listener) {
        feedBackShowListener = listener;
    }

    public void setFeedBackDismissListener(DialogInterface.OnDismissListener listener) {
        feedBackDismissListener = listener;
    }

    /** The ad's tag at the top corner. */
    public void showFeedbackTagNew() {
        // A null or empty ad tag falls back to the default tag string.
        tagView.setText(adItemData != null && adItemData.getTag() != null && !adItemData.getTag().isEmpty()
                ? adItemData.getTag() : getContext().getString(R.string.vivo_ad_tag));
        tagView.setVisibility(VISIBLE);
    }

    /** The end card after the video: its cover, the app's icon, title, description and the ad's button. */
    public void showEndView(Bitmap preview, Bitmap icon, String title, String desc, float score, String downloadCount,
                            ADItemData adItemData, String adLogo, String adText, String tag, boolean clickable,
                            boolean autoDownload, boolean buttonAutoDownload, String iconUrl) {
        // The tick stops before playback does, so no late tick writes a countdown over the close
        // text put back below.
        removeCallbacks(tick);
        videoView.stopPlayback();
        videoView.setVisibility(GONE);
        // The bottom bar is hidden, so only the close label and the tag stay above the end card.
        bottomLayout.setVisibility(GONE);
        closeView.setText(R.string.vivo_ad_close);
        endLayout.removeAllViews();
        // The cover and the icon are optional. The title, the description and the button are
        // always added, even when the texts are null.
        if (preview != null) {
            ImageView cover = new ImageView(getContext());
            cover.setImageBitmap(preview);
            cover.setAdjustViewBounds(true);
            endLayout.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (icon != null) {
            ImageView iconView = new ImageView(getContext());
            iconView.setImageBitmap(icon);
            int size = DensityUtils.dp2px(getContext(), 64);
            endLayout.addView(iconView, new LinearLayout.LayoutParams(size, size));
        }
        TextView titleView = new TextView(getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setText(title);
        endLayout.addView(titleView);
        TextView descView = new TextView(getContext());
        descView.setTextColor(Color.DKGRAY);
        descView.setText(desc);
        endLayout.addView(descView);
        Button button = new Button(getContext());
        button.setText(R.string.vivo_ad_open);
        button.setOnClickListener(v -> click(v, true, 2));
        endLayout.addView(button);
        // When the card is not clickable, any earlier listener on the card body is cleared; the
        // button stays clickable either way.
        endLayout.setOnClickListener(clickable ? v -> click(v, false, 3) : null);
        endLayout.setVisibility(VISIBLE);
    }

    /** The light interactive component's page; none is loaded in this build. */
    public View getLightInteractiveComponents() {
        return null;
    }

    public void showLightComponentsWebView() {
    }

    public void destroyLightComponentsWebView() {
    }

    /** Stops the video from taking clicks while a component shows over it. */
    public void interceptAction(boolean intercept) {
        // A disabled view does not call its touch listener, so taps on the video stop being
        // reported until intercept is turned off.
        videoView.setEnabled(!intercept);
    }

    public void showBackPressedToast() {
        Toast.makeText(getContext(), R.string.vivo_ad_video_playing, Toast.LENGTH_SHORT).show();
    }

    public void onPause() {
        // Only a playing video is paused; pausing twice, or before start, does nothing and sends
        // no event.
        if (videoView.isPlaying()) {
            paused = true;
            videoView.pause();
            removeCallbacks(tick);
            if (callback != null) {
                callback.onVideoPause();
            }
        }
    }

    public void onResume() {
        if (paused) {
            paused = false;
            videoView.start();
            // The tick is posted without removing it first, because the matching onPause already
            // removed it, so a single loop resumes.
            post(tick);
            if (callback != null) {
                callback.onVideoResume();
            }
        }
    }

    public void onDestroy() {
        removeCallbacks(tick);
        // The tick stops first, so it no longer reposts itself on a player that has stopped.
        videoView.stopPlayback();
    }
}
