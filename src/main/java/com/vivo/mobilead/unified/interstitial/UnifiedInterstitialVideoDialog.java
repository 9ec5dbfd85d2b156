/*
 * Shows the ad's video in a 300 dp wide dialog, on a black 170 dp card, and turns touches on the
 * video into click reports. Unlike the image dialog, initData fills nothing. The video loads only
 * when play is called, which attaches the player's listeners and then starts streaming from the
 * ad's video URL. dismiss reports the position reached to the media callback and stops playback
 * before the base dialog closes.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The interstitial video dialog: plays the ad's video in the card; a tap on it is the ad's click. The video's events
 * go to the dialog's media callback.
 */
public class UnifiedInterstitialVideoDialog extends BaseInterstitialDialog {
    private VideoView mVideoView;

    public UnifiedInterstitialVideoDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo, SimpleAdInfo simpleAdInfo,
                                          String sourceAppend, OnADWidgetItemClickListener listener, IMediaCallbackImpl mediaCallback,
                                          int version) {
        super(context, adItemData, normalAppInfo, simpleAdInfo, sourceAppend, listener, mediaCallback, version);
        setContentView(superRootView, new android.view.ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 300), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void createAdView() {
        Context context = getContext();
        AdRoundCornerView card = new AdRoundCornerView(context);
        card.setBackgroundColor(Color.BLACK);
        mADParentView = card;
        // The card's height is fixed at 170 dp and the VideoView sizes its picture inside it.
        mRootView.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 170)));
        mVideoView = new VideoView(context);
        mVideoView.setTag(7);
        // The raw touch is handled instead of a click listener, so that the report can carry both
        // the screen and the view coordinates of the finger's lift.
        mVideoView.setOnTouchListener((v, event) -> {
            // Only the lift is reported, so a press and release counts once; down and move events
            // are taken without a report.
            if (event.getAction() == MotionEvent.ACTION_UP && mOnADWidgetClickListener != null) {
                mOnADWidgetClickListener.onClick(v, Analysis.defaultInit((int) event.getRawX(), (int) event.getRawY(),
                        (int) event.getX(), (int) event.getY(), false, Constants.TriggerAction.CLICK).setArea(7));
            }
            // Returning true for every action keeps the whole gesture on the video view, which is
            // why it goes on to receive the ACTION_UP.
            return true;
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        card.addView(mVideoView, params);
    }

    @Override
    public void initData() {
    }

    /** Starts the ad's video; its start, end and errors go to the media callback. */
    public void play(String sourceAppend, String reportAdType) {
        // With no video in the ad, play does nothing and no callback fires.
        if (adItemData == null || adItemData.getVideo() == null) {
            return;
        }
        // The listeners are set before the URI is given, so the prepare, completion and error of
        // this load all reach them.
        mVideoView.setOnPreparedListener(mp -> {
            if (mMediaCallback != null) {
                mMediaCallback.onVideoStart();
            }
        });
        mVideoView.setOnCompletionListener(mp -> {
            if (mMediaCallback != null) {
                // On completion the progress is first reported as full, duration over duration,
                // and the completion is sent after it.
                mMediaCallback.onProgress(mVideoView.getDuration(), mVideoView.getDuration());
                mMediaCallback.onVideoCompletion();
            }
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            if (mMediaCallback != null) {
                mMediaCallback.onVideoError(what, extra, "video error");
            }
            // Returning true marks the error as handled, so VideoView does not show its own error
            // dialog.
            return true;
        });
        mVideoView.setVideoURI(Uri.parse(adItemData.getVideo().getVideoUrl()));
        mVideoView.start();
    }

    @Override
    public void dismiss() {
        if (mVideoView != null) {
            if (mMediaCallback != null) {
                // The position is read before stopPlayback, while the player still holds it. For
                // example, closing 4.5 s into a 15 s video reports 4500 of 15000 ms.
                mMediaCallback.onProgress(mVideoView.getCurrentPosition(), mVideoView.getDuration());
            }
            mVideoView.stopPlayback();
        }
        // The base dismiss runs last, after the report and the stop.
        super.dismiss();
    }
}
