/*
 * Shows a reward video ad built from a dynamic virtual-view template and carries it from playback
 * to the end screen. setData stores the ad, picks the close dialog and reads the config
 * thresholds, then sets up RewardEndManager; renderView finds the named template views, registers
 * this view for template events, adds the root view and starts the video through loadVideo.
 * Playback callbacks in mMediaCallback drive the reward countdown, the one-time reward grant,
 * which close controls are visible, stall detection and the move to the end screen through
 * showEnd. Template events, shake, click and slide callbacks and close-dialog areas all end in
 * JumpUtil.dealClick plus reporting. closeVideo notifies the listener, reports, releases and
 * finishes the hosting Activity.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.unified.base.view.reward.web.RewardEndManager;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import app.assets.config.Logger;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import guard.guard.guard.strings.strings.StringDecoder;
import guard.guard.guard.strings.strings.StringDecoder2;

/**
 * Implements IEventProcessor so renderView can register it for the template's events, which arrive
 * in process. It also serves as the NAnim interaction listener, which delivers shake, click and
 * slide gestures.
 */
public class DynamicRewardAdView extends IRewardAdView implements IEventProcessor, DynamicInteractionListener {
    public static final String TAG = null;
    /**
     * The ad being shown. setData assigns it, and almost every report and jump reads it.
     */
    public ADItemData mAdItemData;
    public BackUrlInfo mBackUrlInfo;
    public String mSourceAppend;
    private Context mContext;
    /**
     * The last playback position in milliseconds from onProgress. It is read in place of the media
     * area's values once removeVideoView has set mMediaArea to null.
     */
    public long mCurrentPos;
    /**
     * The last duration in milliseconds from onProgress, used the same way as mCurrentPos when no
     * media area is left.
     */
    public long mDuration;
    public int mRenderType;
    /**
     * The video view found in the template. It is null when the template has no such view and
     * after removeVideoView, so every use checks it first.
     */
    public MediaArea mMediaArea;
    public NStateImage mMuteStateImage;
    private boolean mSmartH5 = false;
    /**
     * Mute state shared by the template mute button, rewardMuteClick and loadVideo. The template
     * button also swaps the icon; rewardMuteClick does not.
     */
    public boolean mIsMute = false;
    public boolean mIsComplete;
    private boolean mIsError;
    public MediaListener mMediaListener;
    public UnifiedVivoRewardVideoAdListener mRewardVideoAdListener;
    public boolean isQuiteVideo;
    private boolean mIsEndingShown = false;
    private boolean mSmartH5LoadFinished = false;
    private boolean mSmartH5LoadError = false;
    /**
     * True once the reward has been granted. onProgress, onVideoStart, handReward and cancel each
     * check it before setting it, so onRewardVerify fires at most once. No shown path resets it.
     */
    public volatile boolean mIsConfigVerify = false;
    /**
     * Set once playback passes mClosePercent or the video fails. normalCloseClick then shows the
     * retain dialog instead of going straight to the end screen.
     */
    private boolean mIsConfigClose = false;
    public boolean mIsWebError = false;
    private boolean mIsShowInteractive = false;
    private boolean mHasWindowFocus;
    /**
     * Play percentage after which the close control appears. It defaults to 80, and setData
     * overwrites it from the config.
     */
    private int mClosePercent = 80;
    /**
     * Number of onProgress callbacks between stall checks. It must be positive, because a zero
     * value makes the modulo in onProgress throw ArithmeticException.
     */
    private int mCloseLoad = 5;
    /**
     * Seconds of playback needed for the reward. A value of 0 grants the reward as soon as the
     * video starts.
     */
    private int mRewardSecond = 30;
    /**
     * Count of onProgress callbacks. Only its remainder modulo mCloseLoad is used.
     */
    private int mProgressTime = 0;
    /**
     * Playback position saved at the previous stall check and compared with the current one at the
     * next check.
     */
    private long mLastPostition = 0;
    private String mVideoUrl;
    /**
     * Seconds shown in the countdown: the smaller of the video length and mRewardSecond, computed
     * in calculationCountDown.
     */
    private int mCountDown = 0;
    private NativeText mRewardCloseNText;
    private NativeLine mRewardCloseDividerNImage;
    private NativeText mRewardCountDownNText;
    public ViewBase mHomeLay;
    /**
     * Handler on the main thread. showSmartH5 uses it to reveal the web page's close button after
     * a delay.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    public NAnim mNAnim;
    private String mButtonUrl;
    private boolean mIsShowPopWindowConfirm = true;
    /**
     * Delay in seconds before the smart H5 close button appears. showSmartH5 multiplies it by 1000
     * for postDelayed.
     */
    private long mH5CloseBtnDelayShowTime = 0;
    /**
     * Retain dialog shown when the user closes early. The constructor creates a plain CloseDialog,
     * and setData may replace it according to the config.
     */
    private VDialog<ADItemData> mCloseDialog;
    /**
     * True while a dialog is up. resume returns early on it, so playback stays paused until
     * dialogHide clears it.
     */
    public boolean mIsDialog;
    private boolean isTriggerClickAfterSlide = true;
    private int mMaterialType;
    private DynamicInfo mDynamicInfo;
    public int mClickResponse;
    public int mVideoPolicy = 0;
    /**
     * Template events are swallowed while this is false. It is false from setData until
     * onVideoPrepared, and briefly near the end of the video.
     */
    private boolean mEnableClick = false;
    /**
     * Template mute events are ignored while this is false. It starts true and release sets it
     * true again.
     */
    private boolean mEnableMuteClick = true;
    private boolean mIsInteract = false;
    private boolean mIsReport = false;
    private boolean mCompletion = false;
    private CustomToast mCustomToast;
    private long mCurrentPosition;
    private boolean mIsReportFirstFrame;
    public String mAdReportType;
    private ScheduledExecutorService mExecutorService;
    private boolean mIsClicked;

    private static final String VIDOE_COMPLETE_TOAST = null;
    /**
     * Marks that the video must be prepared again: set after an error without network, or when the
     * network returns while the window has no focus. onWindowFocusChanged or resume consumes it.
     */
    private boolean mIsNeedRePlay;
    public NInstall mAdBtn;

    /**
     * Raw screen coordinates of the latest touch, captured in dispatchTouchEvent and used by
     * adEndCardClick.
     */
    private int mRawX;
    private int mRawY;
    private PrivacyPermissionDialog mDialog;

    private NativeImage mIndicatorNImage;
    private NativeText mTagTextNText;
    private NativeImage mTagImage;
    public RewardEndManager mRewardEndManager;

    /**
     * Passed to JumpUtil.dealClick to route web jumps. Smart H5 ads open the in-view page through
     * showSmartH5, and H5-style ads open the external web view. jumpWeb returns true when it
     * opened a page itself and false otherwise.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        @Override
        public void globalJumpWeb(ADItemData itemData) {
            if (mSmartH5) {
                showSmartH5(false, 1);
            }else {
                openUrlInWebView(false, 1);
            }
        }

        @Override
        public boolean jumpWeb(ADItemData itemData, boolean isEnd) {
            if (mSmartH5) {
                showSmartH5(false, 1);
                return true;
            } else if (itemData.isH5Style()) {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
                return true;
            } else {
                NormalAppInfo appInfo = itemData.getNormalAppInfo();
                if (mSmartH5 && appInfo != null && appInfo.getJumpH5() == 1) {
                    showSmartH5(false, 1);
                    return true;
                }else if (appInfo != null && appInfo.getJumpH5() == 1 && itemData.isH5Style() && !CommonHelper.isAppInstalled(mContext, appInfo.getAppPackage())) {
                    mJumpH5 = true;
                    openUrlInWebView(false, 1);
                    return true;
                }
            }
            return false;
        }
    };

    private boolean mJumpH5;

    /**
     * Shared by the close and feedback dialogs, so showing any of them pauses playback and
     * dismissing it resumes playback through dialogShow and dialogHide.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            DynamicRewardAdView.this.dialogShow();
        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            DynamicRewardAdView.this.dialogHide();
        }
    };


    /**
     * Receives every playback event from the media area. loadVideo attaches it before prepare, so
     * the first callbacks reach it.
     */
    public IMediaCallback mMediaCallback = new IMediaCallback() {

        // Keeps the click re-enable runnable from being posted more than once per callback object,
        // even though onProgress keeps reporting the final 500 ms.
        public boolean mRun = false;
        public Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                enableClick();
            }
        };

        @Override
        public void onProgress(long currentPosition, long duration) {
            mCurrentPos = currentPosition;
            mDuration = duration;
            // 快到末尾 禁用点击
            if (duration - currentPosition <= 500) {
                unableClick();
                if (!mRun) {
                    mRun = true;
                    // Clicks come back 500 ms later. For example, with duration 30000 and position
                    // 29600 the remaining 400 ms is at most 500, so clicks are disabled at once
                    // and enabled again half a second later.
                    DynamicRewardAdView.this.postDelayed(mRunnable, 500);
                }
            }

            mProgressTime++;
            // Stall check. With mCloseLoad 5 it runs on callbacks 5, 10, 15 and so on. If the
            // position moved less than 1000 ms since the last check, playback counts as stuck: the
            // player is released, error 40221 is reported, the stuck time is recorded and the end
            // screen opens. At the first check the saved position is still 0, so a position under
            // 1000 ms also takes this path.
            if (mProgressTime % mCloseLoad == 0) {
                if (Math.abs(mLastPostition - currentPosition) < 1000) {
                    release();
                    if (mMediaListener != null) {
                        VivoAdError vivoAdError = new VivoAdError(40221, StringDecoder2.decode(new byte[]{}, 35));
                        mMediaListener.onVideoError(vivoAdError);
                    }
                    if (mMediaArea != null) {
                        mMediaArea.recordStuckTime();
                    }
                    showEnd(mAdItemData);
                    return;
                } else {
                    mLastPostition = currentPosition;
                }
            }

            if (!mIsConfigVerify) {
                // Integer seconds are compared, so with mRewardSecond 30 the reward is granted at
                // the first callback at or past 30000 ms.
                if (currentPosition / 1000 >= mRewardSecond) {
                    mIsConfigVerify = true;
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onRewardVerify();
                    }
                    showClose();
                }
            }

            if (!mIsConfigVerify) {
                // The countdown shows mCountDown minus the elapsed whole seconds. It stops
                // updating once the reward is granted, because showClose hides it.
                updateReward(mCountDown, currentPosition / 1000);
            }
            if (!mIsConfigClose) {
                // Adds one second of lead to the ratio. With duration 20000, position 15100 gives
                // 16100/20000 = 0.805, which is above 0.80, so the close control appears. A zero
                // duration makes the float division give Infinity, which also passes.
                float percent = (float) (currentPosition + 1000) / duration;
                if (percent > (float) mClosePercent / 100) {
                    mIsConfigClose = true;
                    // If the reward is already granted, only the close text appears. Otherwise the
                    // countdown and divider stay next to it.
                    if (mIsConfigVerify) {
                        showClose();
                    } else {
                        showRewardAndClose();
                    }
                }
            }
        }

        @Override
        public void onVideoStart() {
            if (mMediaArea != null) {
                mMediaArea.hidePreview();
            }
            if (mMediaListener != null) {
                mMediaListener.onVideoStart();
                mMediaListener.onVideoPlay();
            }
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onAdShow();
            }

            // Handles a reward time of zero, which onProgress would only reach at its first
            // callback.
            if (!mIsConfigVerify && mRewardSecond == 0) {
                mIsConfigVerify = true;
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVerify();
                }
                showClose();
            }
            // The start report is sent on every start. The third-party STARTPLAY event is sent
            // only once, guarded by mIsReport.
            ReportUtil.reportVideoStartPlay(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "");
            if (!mIsReport) {
                mIsReport = true;
                ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.STARTPLAY, mSourceAppend);
            }
            showToast();
            // Starts a new exposure poller on each start. The poller reports the show once the
            // position is positive.
            checkExposureTask();
        }

        @Override
        public void onVideoPause() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoCompletion() {
            // Natural completion takes the same path as cancel: grant the reward if it is still
            // pending, report, release and show the end screen.
            cancel();
        }

        @Override
        public void onVideoError(int code, int extra, String msg) {
            // After an error, closing no longer goes straight to the end screen. Clicks are
            // enabled, the close text is shown, and the error code is converted before it is
            // passed on.
            mIsConfigClose = true;
            mIsError = true;
            enableClick();
            showClose();
            if (mMediaListener != null) {
                mMediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(code),msg));
            }
            if (mMediaArea != null) {
                // Saves where playback stopped, so that resume can prepare the video again from
                // that position.
                mCurrentPosition = mMediaArea.getLastCurrentPosition();
            }
            // Without network, the replay is deferred until focus returns or resume runs.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                mIsNeedRePlay = true;
            }
            ReportUtil.reportAdShowFailed(mAdItemData, 1, mSourceAppend, mAdReportType);
        }

        @Override
        public void onVideoPrepared() {
            calculationCountDown();

            updateReward(mCountDown, 0);
            enableClick();
        }

        @Override
        public void netWorkReceiver(int state) {
            // State 0 is ignored. Any other state prepares the video at once if the window has
            // focus, and otherwise defers it through mIsNeedRePlay.
            if (mMediaArea == null || state == 0) {
                return;
            }
            if (mHasWindowFocus) {
                mMediaArea.prepare();
            } else {
                mIsNeedRePlay = true;
            }
        }
        
        @Override
        public void onRenderedFirstFrame() {
            // The first-frame report is sent once per view, with the start-up time taken from the
            // media area, or 0 when it is gone.
            if (!mIsReportFirstFrame) {
                mIsReportFirstFrame = true;
                long startPlayDuration = mMediaArea == null ? 0 : mMediaArea.getStartPlayDuration();
                ReportUtil.reportVideoFirstFrame(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "", startPlayDuration, mVideoUrl);
            }
        }
    };

    /**
     * Material type 45 switches on interact mode, which changes how RewardEndManager web callbacks
     * are handled. The dialog created here is only a default until setData.
     */
    public DynamicRewardAdView(Context context, DynamicInfo dynamicInfo, int materialType) {
        super(context);
        mContext = context;
        mDynamicInfo = dynamicInfo;
        mMaterialType = materialType;
        mIsInteract = (mMaterialType == 45) ? true : false;

        mCustomToast = new CustomToast(context);
        mCloseDialog = new CloseDialog(mContext);
        mRewardEndManager = new RewardEndManager(mContext);
    }

    /**
     * Converts the duration from milliseconds to seconds and caps it at the reward time. For
     * example, 15000 ms with a reward time of 30 gives 15, and 45000 ms gives 30.
     */
    private void calculationCountDown() {
        if (mMediaArea == null) {
            return;
        }
        mCountDown = Math.min(mMediaArea.getDuration() / 1000, mRewardSecond);
    }

    /**
     * Polls every 100 ms on its own single-thread executor, starting at once. The first time the
     * position is positive it sends the show report and shuts itself down. release also shuts it
     * down, so an early close stops the polling.
     */
    private void checkExposureTask() {
        mExecutorService = new ScheduledThreadPoolExecutor(1);
        mExecutorService.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int currPos = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
                if (currPos > 0) {
                    reportShowEvent();
                    mExecutorService.shutdown();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }


    public void closeClick() {
        normalCloseClick();
    }

    /**
     * Decides what closing does. For ads with bit 3 of the activity control set, a granted reward
     * closes the Activity, and otherwise playback pauses behind the retain dialog. For other ads,
     * a granted reward goes to the end screen. Without the reward, the dialog appears only after
     * the close threshold or an error, and the end screen opens otherwise.
     */
    private void normalCloseClick() {
        if (isQuiteVideo) {
            if (mIsConfigVerify) {
                closeVideo();
            } else {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
                showInterruptDialog();
            }
        } else {
            if (mIsConfigVerify) {
                release();
                showEnd(mAdItemData);
            } else {
                if (mIsConfigClose || mIsError) {
                    if (mMediaArea != null) {
                        mMediaArea.pause();
                    }
                    showInterruptDialog();
                } else {
                    release();
                    showEnd(mAdItemData);
                }
            }
        }
    }

    public void dialogNewCloseClick() {
        closeVideo();
    }

    /**
     * Installs a fresh area listener each time before showing. Area 501 closes, 502 resumes
     * playback, 503 counts as a button click, 504 closes, and 505 counts as a card click. The show
     * and dismiss listeners pause and resume playback around the dialog.
     */
    public void showInterruptDialog() {
        mCloseDialog.setAreaClickListener(new DialogAreaClickListener() {

            @Override
            public void onAreaClickListener(int area, CoordinateInfo location, final Constants.TriggerAction triggerAction) {
                final ADItemData itemData = mAdItemData;
                switch (area) {
                    case 501:
                        closeVideo();
                        break;
                    case 502:
                        resume();
                        break;
                    case 503:
                        if (itemData != null && location != null) {
                            endingBtnClick(location.getX(), location.getY(), area, mAdItemData, triggerAction);
                        }
                        break;
                    case 504:
                        if (itemData != null) {
                            dialogNewCloseClick();
                        }
                        break;
                    case 505:
                        if (itemData != null) {
                            endingClick(location.getX(), location.getY(), area, itemData, triggerAction);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mCloseDialog.setDismissListener(dismissListener);
        mCloseDialog.setShowListener(showListener);
        mCloseDialog.show();
    }

    /**
     * Type 505 is a click from the retain dialog. It goes through adClick with the jump listener
     * and also grants the reward through handReward. Any other type is an end-card click without a
     * reward. Both paths notify onAdClick afterwards.
     */
    public void endingClick(int x, int y, final int type, ADItemData itemData, Constants.TriggerAction triggerAction) {
        boolean isAutoDownload = AdDownloadComplianceUtil.isEndingCardAutoDownload(itemData);
        if (type == 505) {
            adClick(new Analysis().setAutoDownload(isAutoDownload)
                .setScene(4)
                .setDfrom(1)
                .setBtnClickArea(1).setX(x).setY(y).setTriggerAction(triggerAction), false, type, mJumpListener);
            handReward();
        } else {
            adEndCardClick(new Analysis().setAutoDownload(isAutoDownload)
                .setScene(4)
                .setDfrom(1)
                .setBtnClickArea(1).setX(x).setY(y).setTriggerAction(triggerAction));
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Type 503 is the retain dialog's button. It jumps through adClick and grants the reward.
     * Other types use adEndCardClick with dfrom 2, which marks the report as a button click.
     */
    public void endingBtnClick(int x, int y, final int type, ADItemData itemData, Constants.TriggerAction triggerAction) {

        boolean isAutoDownload = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(itemData);
        if (type == 503) {
            adClick(new Analysis().setAutoDownload(isAutoDownload)
                    .setScene(4)
                    .setDfrom(1)
                    .setBtnClickArea(1).setX(x).setY(y).setTriggerAction(triggerAction), false, type, mJumpListener);
            handReward();
        } else {
            adEndCardClick(new Analysis().setAutoDownload(isAutoDownload)
                    .setScene(4)
                    .setDfrom(2)
                    .setBtnClickArea(2).setX(x).setY(y).setTriggerAction(triggerAction));
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Returns true only when this call granted the reward and a listener was present to receive
     * onRewardVerify. It is a no-op once the reward has been granted.
     */
    private boolean handReward() {
        boolean flag = false;
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
                flag = true;
            }
            showClose();
        }
        return flag;
    }


    /**
     * Pairs with dialogHide. The flag makes resume return early while any dialog is shown.
     */
    public void dialogShow() {
        mIsDialog = true;
        pause();
    }

    public void dialogHide() {
        mIsDialog = false;
        resume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Lets the children handle the event first, then records its raw coordinates for
        // adEndCardClick.
        boolean handled = super.dispatchTouchEvent(event);
        mRawX = (int) event.getRawX();
        mRawY = (int) event.getRawY();
        return handled;
    }

    @Override
    public void initView() {

    }


    /**
     * Returns false only for events without a view or container. Every other event is reported as
     * consumed, including those dropped while clicks are disabled. The first branch makes one
     * action a real ad click and only reports other non-empty actions. The later branches handle
     * feedback, start, pause, mute, two privacy dialogs, close and end close.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) {
            return false;
        }
        if (!mEnableClick) {
            return true;
        }

        String action = eventData.mVB.getAction();
        int rawX = eventData.rawX;
        int rawY = eventData.rawY;
        int x = eventData.x;
        int y = eventData.y;
        VOpenLog.d(StringDecoder.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 116) + action +
                StringDecoder2.decode(new byte[]{}, 161) + eventData.mView.getVisibility() +
                StringDecoder.decode(new byte[]{}, 134) + eventData.mVB.decideFinalVisibility());
        // This action jumps. It reads the auto-download flag and a click area from the JSON action
        // parameter, and a parse failure only logs and leaves the area empty.
        if (StringDecoder.decode(new byte[]{}, 48).equals(action)) {
            boolean isAutoDL = eventData.mVB.isAutoDL();
            String clickArea = "";
            String actionParam = eventData.mVB.getActionParam();
            if (!TextUtils.isEmpty(actionParam) && !com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                try {
                    JSONObject jsonObject = new JSONObject(actionParam);
                    clickArea = JsonParserUtil.getString(StringDecoder.decode(new byte[]{72, 51, 77, 97, 101, 82, 74, 84, 73, 85, 81, 108, 10}, 124), jsonObject);
                } catch (Exception e) {
                    Logger.w(StringDecoder2.decode(new byte[]{}, 211), "" + e.getMessage());
                }
            }

            dynamicAdClick(null, new Analysis().setAutoDownload(isAutoDL).setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTriggerAction(Constants.TriggerAction.CLICK),
                    clickArea, mButtonUrl, mJumpListener);
        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            eventData.mVB.isAutoDL();
            String clickArea = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject jsonObject = new JSONObject(eventData.mVB.getActionParam());
                    clickArea = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 155), jsonObject);
                } catch (Exception e) {
                    Logger.w(StringDecoder2.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 168) + e.getMessage());
                }
            }
            // Non-jumping actions are still reported as dynamic clicks, carrying the click
            // response stored by the last dynamicAdClick.
            Analysis analysis = new Analysis().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickResponse(mClickResponse)
                    .setSourceAppend(mSourceAppend)
                    .setAdType(mAdReportType)
                    .setInterfaceVersion(1)
                    .setTriggerAction(Constants.TriggerAction.CLICK);
            ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, clickArea, ParserField.MediaSource.VIVO + "", "", -1, mButtonUrl);
        }

        if (StringDecoder.decode(new byte[]{}, 147).equals(action)) {
            // The feedback dialog opens only when the indicator is shown. In these views
            // visibility 1 is the shown state and 2 the hidden one. Feedback returns before the
            // remaining action checks.
            if (mIndicatorNImage != null && mIndicatorNImage.getVisibility() == 1) {
                int gravity = Gravity.CENTER;
                float deviation = 0;
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    try {
                        JSONObject jsonObject = new JSONObject(eventData.mVB.getActionParam());

                        int position = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 206), jsonObject);
                        // Position 2 anchors the dialog at the bottom and 3 at the top. 1 and any
                        // other value center it. The deviation keeps 0 if parsing fails.
                        switch (position) {
                            case 1:
                                gravity = Gravity.CENTER;
                                break;
                            case 2:
                                gravity = Gravity.BOTTOM;
                                break;
                            case 3:
                                gravity = Gravity.TOP;
                                break;
                            default:
                                gravity = Gravity.CENTER;
                                break;
                        }
                        deviation = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 17), jsonObject);
                    } catch (Exception e) {
                        Logger.w(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 153) + (e.getMessage()));
                    }
                }
                new FeedBackDialog.Builder(mContext).setAdItemData(mAdItemData).setSourceAppend(mSourceAppend)
                        .setShowListener(showListener).setDismissListener(dismissListener).showFeedback(gravity, deviation);
            }
            return true;
        }

        if (StringDecoder.decode(new byte[]{}, 109).equals(action)) {
            ViewBase nInstall = eventData.mContainer.getVirtualView();
            if (nInstall != null) {
                ViewBase mediaAreaView = nInstall.findViewBaseByName(StringDecoder.decode(new byte[]{}, 137));
                if (mediaAreaView instanceof MediaArea) {
                    ((MediaArea) mediaAreaView).start();
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 110).equals(action)) {
            ViewBase nInstall = eventData.mContainer.getVirtualView();
            if (nInstall != null) {
                ViewBase mediaAreaView = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 159));
                if (mediaAreaView instanceof MediaArea) {
                    ((MediaArea) mediaAreaView).pause();
                }
            }
        }

        if (StringDecoder.decode(new byte[]{}, 105).equals(action)) {
            // While mute clicks are disabled, the event is consumed with no effect.
            if (!mEnableMuteClick) {
                return true;
            }
            ViewBase nInstall = eventData.mContainer.getVirtualView();
            if (nInstall != null) {
                ViewBase mediaAreaView = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 189));
                if (mediaAreaView instanceof MediaArea) {
                    // Toggles the shared flag, applies it to the player and swaps the icon: state
                    // 1 for muted and state 2 for unmuted.
                    mIsMute = !mIsMute;
                    ((MediaArea) mediaAreaView).setMute(mIsMute);
                    ViewBase iconView = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 181));
                    if (iconView instanceof NStateImage) {
                        NStateImage nStateImage = (NStateImage) iconView;
                        if (mIsMute) {
                            nStateImage.showState1Src();
                        } else {
                            nStateImage.showState2Src();
                        }
                    }
                }
            }
        } else if (StringDecoder2.decode(new byte[]{}, 206).equals(action)) {
            ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
            // Both privacy actions report the same click and differ only in the type passed to the
            // dialog, 1 or 0.
            showPrivacyDialog(1);
        } else if (StringDecoder.decode(new byte[]{}, 15).equals(action)) {
            ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
            showPrivacyDialog(0);
        } else if (StringDecoder2.decode(new byte[]{}, 73).equals(action)) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 7));
            closeClick();
        } else if (StringDecoder.decode(new byte[]{}, 172).equals(action)) {
            VOpenLog.w(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 39));
            endClose();
        }

        return true;
    }

    /**
     * When a smart H5 page was opened during playback (mCompletion is false), closing it returns
     * to the video: the animation, the player and the home layout come back and the web view is
     * hidden. Otherwise the ad closes as an auto close and a removal is reported. Exceptions are
     * only logged.
     */
    public void endClose() {
        try {
            if (!mCompletion && mSmartH5) {
                if (mNAnim != null) {
                    mNAnim.resumeAnimation();
                }
                if (mMediaArea != null) {
                    mMediaArea.resume();
                }
                showHome();
                mRewardEndManager.hide();

            } else {
                if (mNAnim != null) {
                    mNAnim.release();
                }
                closeVideo(true);
                ReportUtil.reportVideoRemove(mAdItemData, mSourceAppend);
            }
        } catch (Exception e) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 176) + e.getMessage());
        }

    }

    /**
     * Builds a new dialog on every call and wires it to dialogShow and dialogHide, so playback
     * pauses while it is shown. It does nothing without ad data.
     */
    private void showPrivacyDialog(int type) {
        if (mAdItemData == null) {
            return;
        }
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (mDialog != null && onDialogListener != null) {
            mDialog.setDialogListener(onDialogListener);
        }

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show(type);
        }
    }

    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void dismiss() {
            DynamicRewardAdView.this.dialogHide();
        }

        @Override
        public void onShow() {
            DynamicRewardAdView.this.dialogShow();
        }
    };


    /**
     * Resets mVideoUrl to empty first, so the first-frame report never carries a stale URL. The
     * player is prepared and started only when the ad has a non-empty URL and the template has a
     * media area.
     */
    private void loadVideo(ADItemData itemData) {
        Video video = itemData.getVideo();
        mVideoUrl = "";
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
            MediaArea mediaArea = mMediaArea;
            if (!TextUtils.isEmpty(mVideoUrl) && mediaArea != null) {
                mediaArea.setVideoWidth(video.getWidth());
                mediaArea.setVideoHeight(video.getHeight());
                mediaArea.setPuuid(itemData.getPositionId());
                mediaArea.setReqId(itemData.getRequestID());
                mediaArea.setMute(mIsMute);
                mediaArea.setMediaCallback(mMediaCallback);
                mediaArea.prepare();
                mediaArea.start();
            }

        }
    }


    /**
     * itemData must not be null, because getAdReportType is called on it at once. Clicks are
     * disabled before rendering, so template events are ignored until the video is prepared. The
     * config is read and RewardEndManager is fed before renderView, which uses
     * isTriggerClickAfterSlide and calls attach and render methods on the manager.
     */
    @Override
    public void setData(ADItemData itemData, BackUrlInfo backUrlInfo, String sourceAppend, final int renderType, int endStyle) {
        mAdItemData = itemData;
        mBackUrlInfo = backUrlInfo;
        mSourceAppend = sourceAppend;
        mAdReportType = itemData.getAdReportType();
        mRenderType = renderType;
        mSmartH5 = AdItemDataUtil.isSmartH5(mAdItemData);
        if (mAdItemData != null) {
            if (mAdItemData.getAdConfig() != null && mContext != null) {
                // Click reward style type 1, unless the content incentive type is 1, selects the
                // retain dialog variant. Every other case uses the plain dialog.
                if (mAdItemData.getAdConfig().getClickRewardStyleType() == 1
                    && mAdItemData.getAdConfig().getShowContentIncentiveAdType() != 1) {
                    mCloseDialog = new CloseVideoRetainDialog(mContext);
                } else {
                    mCloseDialog = new CloseDialog(mContext);
                }
            }
            if (mCloseDialog != null) {
                mCloseDialog.bindData(mAdItemData);
            }
        }
        unableClick();

        AdConfig adConfig = itemData.getAdConfig();
        if (adConfig != null) {
            // Bit 3 of the activity control marks ads whose early close exits directly once the
            // reward is granted.
            isQuiteVideo = CommonHelper.getBit(adConfig.getActivityControl(), 3) == 1;
            mClosePercent = adConfig.getPlayPercentCloseBtn();
            mCloseLoad = adConfig.getVideoLoadCloseBtn();
            mIsShowPopWindowConfirm = adConfig.getPlayEndInteraction() == 2;
            mRewardSecond = adConfig.getIncentiveVideoGetRewardSec();
            mH5CloseBtnDelayShowTime = adConfig.getH5CloseBtnDelayShowTime();
            isTriggerClickAfterSlide = adConfig.isTriggerClickAfterSlide();
        }

        mRewardEndManager.setData(itemData, sourceAppend, backUrlInfo, renderType, endStyle);
        renderView(itemData, null, mContext);
        mRewardEndManager.setSmartH5(mSmartH5);
        mRewardEndManager.setInteract(mIsInteract);
        mRewardEndManager.setRewardWebViewCallback(new RewardWebViewCallback() {

            // Makes the smart H5 landing page report fire only once, even if onFinish repeats.
            private boolean mReportLandingPage = false;
            @Override
            public void onFinish(String url) {
                // In interact mode a finished load clears the web error flag. Otherwise it marks
                // the smart H5 page as loaded, which affects how showSmartH5 treats its close
                // button.
                if (mIsInteract) {
                    mIsWebError = false;
                } else {
                    mSmartH5LoadFinished = true;
                    if (!mReportLandingPage) {
                        ReportUtil.reportLandingPage(mAdItemData, StringDecoder.decode(new byte[]{}, 180), sourceAppend,"");
                        mReportLandingPage = true;
                    }
                }
            }

            @Override
            public void onError() {
                mIsWebError = true;
                mSmartH5LoadError = true;
            }

            @Override
            public void onClick(int signal, boolean isAutoDownload, Constants.TriggerAction triggerAction) {
                // Web clicks are reported only in interact mode: fixed -999 coordinates, zero
                // angle and speed, scene 6, then onAdClick.
                if (mIsInteract) {
                    Analysis analysis = new Analysis()
                            .setRawX(-999).setRawY(-999).setX(-999).setY(-999).setAngle(0).setSpeed(0)
                            .setScene(6)
                            .setBtnClickArea(1)
                            .setTriggerAction(triggerAction);
                    DynamicRewardAdView.this.reportClickEvent(analysis, false, "", -1);
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onProgress() {

            }
        });

        // Runs after the callback is installed, so load results from the page reach it.
        mRewardEndManager.renderWeb();
    }

    /**
     * adParams is null when called from setData, so mVideoPolicy stays 0 and mSourceAppend is
     * kept. If the root view is not an IContainer, nothing is registered, added or played.
     */
    private void renderView(ADItemData adItemData, AdParams adParams, Context context) {

        if (adParams != null) {
            mSourceAppend = adParams.getSourceAppend();
        }
        mVideoPolicy =adParams == null ? 0 :adParams.getVideoPolicy();
        View rootView = mDynamicInfo.getDynamicView();
        if (!(rootView instanceof IContainer)) {
            return ;
        }
        ViewBase nInstall = ((IContainer) rootView).getVirtualView();
        if (nInstall != null) {

            ViewBase mediaAreaView = null;
            // The home layout is the playback screen. It is shown here and hidden by hideHome, the
            // end card and the smart H5 page.
            mHomeLay = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 244));
            if (mHomeLay != null) {
                mHomeLay.setVisibility(1);
            }
            mRewardEndManager.attach(this ,nInstall);
            mediaAreaView = nInstall.findViewBaseByName(StringDecoder.decode(new byte[]{}, 152));

            // Configures the player before loadVideo starts it: stall reporting on, looping on,
            // and touch interception off when clicks should not follow a slide.
            if (mediaAreaView instanceof MediaArea) {
                mMediaArea = (MediaArea) mediaAreaView;
                mMediaArea.setEnableStuckSwitch(true);
                Video video = adItemData.getVideo();
                if (video != null) {
                    mMediaArea.setVideoWidth(video.getWidth());
                    mMediaArea.setVideoHeight(video.getHeight());
                }
                mMediaArea.setPuuid(adItemData.getPositionId());
                mMediaArea.setReqId(adItemData.getRequestID());
                if (!isTriggerClickAfterSlide) {
                    mMediaArea.setOnTouchListenerIntercept(false);
                }
                mMediaArea.setNeedLooper(true);
                mMediaArea.setMute(mIsMute);
            }

            int mp = AdDataUtil.getNativeMaterialMode(adItemData);
            // The mute icon is used only for native material mode 4 and is hidden otherwise. If
            // the template lacks either state source, both fall back to a built-in asset pair, and
            // the bitmaps are applied only when both load.
            boolean isUseStateImg = (mp == 4);
            ViewBase muteStateView = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 249));
            if (muteStateView instanceof NStateImage) {
                mMuteStateImage = (NStateImage) muteStateView;
                if (isUseStateImg) {
                    String videoSrc1 = mMuteStateImage.getState1Src();
                    String videoSrc2 = mMuteStateImage.getState2Src();
                    if (com.vivo.advv.TextUtils.isEmpty(videoSrc1) || com.vivo.advv.TextUtils.isEmpty(videoSrc2)) {
                        videoSrc1 = StringDecoder.decode(new byte[]{}, 34);
                        videoSrc2 = StringDecoder2.decode(new byte[]{}, 246);
                    }
                    Bitmap videoBitmap1 = AssetsTool.getBitmap(context, videoSrc1);
                    Bitmap videoBitmap2 = AssetsTool.getBitmap(context, videoSrc2);
                    if (videoBitmap1 != null && videoBitmap2 != null) {
                        mMuteStateImage.setStateBitmaps(new Bitmap[]{videoBitmap1, videoBitmap2});
                    }
                    if (mIsMute) {
                        mMuteStateImage.showState1Src();
                    } else {
                        mMuteStateImage.showState2Src();
                    }
                } else {
                    muteStateView.setVisibility(2);
                }
            }

            // 标签和不感兴趣
            renderTagAndDislike(nInstall, adItemData, context);

            // **秒关闭广告
            renderRewardCloseAndCount(nInstall);

            // 五要素
            renderFiveElement(nInstall, adItemData);

            // 评分和下载量
            renderRatingAndDownloadNum(nInstall, adItemData, context);
            mRewardEndManager.renderRatingAndDownloadNum(context);
            // 点击按钮
            ViewBase mAdBtnView = nInstall.findViewBaseByName(StringDecoder.decode(new byte[]{}, 222));
            // Labels the template's install button from the ad data.
            if (mAdBtnView instanceof NInstall) {
                mAdBtn = (NInstall) mAdBtnView;
                mAdBtn.setText(adItemData);
            }

            mRewardEndManager.renderAdBtn();
            ViewBase nAnimView = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 42));
            if (nAnimView instanceof NAnim) {
                mNAnim = (NAnim) nAnimView;

                // The animation's URL is kept as mButtonUrl and passed into every dynamic click
                // and show report.
                mButtonUrl = mNAnim.getUrl();
                mNAnim.setInteractionListener(this);
                ViewBase animTargetView = nInstall.findViewBaseByName(StringDecoder.decode(new byte[]{}, 137));
                mNAnim.setAnimationRes(mAdItemData, animTargetView);
            }
        }

        if (mDynamicInfo != null) {
            VafContext vafContext = mDynamicInfo.getVafContext();
            if (vafContext == null) {
                return;
            }
            // Registers for events before adding the view, and loads the video last, once all
            // named views are set up.
            vafContext.getEventManager().register(0, this);
            addView(rootView);
            loadVideo(adItemData);
        }
    }

    /**
     * Releases and hides the player, then drops the reference. From then on the position and
     * duration reads fall back to the cached values.
     */
    public void removeVideoView() {
        if (mMediaArea != null) {
            mMediaArea.release();
            mMediaArea.setVisibility(2);
            mMediaArea = null;
        }
    }


    /**
     * When the element check fails, all six app-detail views are hidden. Otherwise only views with
     * empty text are filled, so text set in the template wins. The size is divided by 1024 before
     * its suffix is added, for example 20480 becomes 20.
     */
    private void renderFiveElement(ViewBase nInstall, ADItemData adItemData) {
        ViewBase nativeName = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 203));
        ViewBase nativeVersion = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 188));
        ViewBase nativeSize = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 3));
        ViewBase firstLabelView = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 185));
        ViewBase secondLabelView = nInstall.findViewBaseByName(StringDecoder.decode(new byte[]{}, 90));
        ViewBase nativePublisher = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 175));
        if (!FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (nativeName != null) {
                nativeName.setVisibility(2);
            }
            if (nativeVersion != null) {
                nativeVersion.setVisibility(2);
            }
            if (nativeSize != null) {
                nativeSize.setVisibility(2);
            }
            if (firstLabelView != null) {
                firstLabelView.setVisibility(2);
            }
            if (secondLabelView != null) {
                secondLabelView.setVisibility(2);
            }
            if (nativePublisher != null) {
                nativePublisher.setVisibility(2);
            }
            return;
        }

        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (nativeName instanceof NativeText) {
            NativeText nText = (NativeText) nativeName;
            if (com.vivo.advv.TextUtils.isEmpty(nText.getText())) {
                nText.setText(appInfo.getName());
            }
        }
        if (nativeVersion instanceof NativeText) {
            NativeText nText = (NativeText) nativeVersion;
            if (com.vivo.advv.TextUtils.isEmpty(nText.getText())) {
                nText.setText(StringDecoder.decode(new byte[]{}, 146) + appInfo.getVersionName());
            }
        }
        if (nativeSize instanceof NativeText) {
            NativeText nText = (NativeText) nativeSize;
            if (com.vivo.advv.TextUtils.isEmpty(nText.getText())) {
                nText.setText(appInfo.getSize() / 1024 + StringDecoder.decode(new byte[]{}, 58));
            }
        }
        if (firstLabelView instanceof NativeText) {
            NativeText nText = (NativeText) firstLabelView;
            if (com.vivo.advv.TextUtils.isEmpty(nText.getText())) {
                nText.setText(StringDecoder2.decode(new byte[]{}, 229));
            }
        }
        if (secondLabelView instanceof NativeText) {
            NativeText nText = (NativeText) secondLabelView;
            if (com.vivo.advv.TextUtils.isEmpty(nText.getText())) {
                nText.setText(StringDecoder2.decode(new byte[]{}, 134));
            }
        }
        if (nativePublisher instanceof NativeText) {
            NativeText nText = (NativeText) nativePublisher;
            if (com.vivo.advv.TextUtils.isEmpty(nText.getText())) {
                nText.setText(appInfo.getDeveloper());
            }
        }

    }

    /**
     * Changes only the player's mute state and leaves the template icon as it is.
     */
    public void rewardMuteClick() {
        mIsMute = !mIsMute;
        if (mMediaArea != null) {
            mMediaArea.setMute(mIsMute);
        }
    }


    /**
     * The logo image is shown only when there is a bitmap and is hidden otherwise. The tag text is
     * set only when it is non-empty.
     */
    public void renderTag(String tagText , Bitmap bitmap) {
        if (bitmap != null && mTagImage != null) {
            mTagImage.setBitmap(bitmap);
        } else {
            if (mTagImage != null) {
                mTagImage.setVisibility(2);
            }
        }

        if (mTagTextNText != null && !TextUtils.isEmpty(tagText)) {
            mTagTextNText.setText(tagText);
        }
    }

    /**
     * Looks up the tag text, tag image and dislike indicator inside the ad layout view. With no
     * logo bitmap, the ad text is shortened to 4 characters when checkCnString accepts it and to 8
     * otherwise, then put in front of the tag. For example, a 9-letter text keeps 8 letters. The
     * same tag and logo go to the end manager.
     */
    private void renderTagAndDislike(ViewBase nInstall, ADItemData adItemData,Context context) {
        ViewBase adLayView = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 163));
        if (adLayView != null) {
            ViewBase adTagTextView = adLayView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 122));
            if (adTagTextView instanceof NativeText) {
                mTagTextNText = (NativeText) adTagTextView;
            }
            ViewBase adTagImageView = adLayView.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 80));
            if (adTagImageView instanceof NativeImage) {
                mTagImage = (NativeImage) adTagImageView;
            }
        }

        String adText = adItemData.getAdText();
        String tag = adItemData.getTag();
        if (tag == null) {
            tag = "";
        }
        Bitmap adLogoBitmap = MaterialHelper.from().getBitmap(adItemData.getAdLogo());
        if (adLogoBitmap == null && !TextUtils.isEmpty(adText)) {
            if (Utils.checkCnString(adText)) {
                if (adText.length() > 4) {
                    adText = adText.substring(0, 4);
                }
            } else {
                if (adText.length() > 8) {
                    adText = adText.substring(0, 8);
                }
            }
            tag = adText + tag;
        }
        renderTag(tag,adLogoBitmap);

        ViewBase dislikeView = adLayView != null ? adLayView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 147)) : null;
        if (dislikeView instanceof NativeImage) {
            mIndicatorNImage = (NativeImage) dislikeView;
            // The dislike indicator gets a built-in drawable only when the template gave it no
            // source.
            if (com.vivo.advv.TextUtils.isEmpty(mIndicatorNImage.getSrc())) {
                mIndicatorNImage.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.decode(new byte[]{}, 127)), true);
            }
        }
        mRewardEndManager.renderTag(tag, adLogoBitmap);
    }

    /**
     * All three views start hidden. showClose, showRewardAndClose and updateReward reveal them as
     * playback advances, and the close text gets a default label when the template left it empty.
     */
    private void renderRewardCloseAndCount(ViewBase nInstall) {
        ViewBase closeView = nInstall.findViewBaseByName(StringDecoder.decode(new byte[]{}, 100));
        if (closeView instanceof NativeText) {
            closeView.setVisibility(2);
            mRewardCloseNText = (NativeText) closeView;
            if (com.vivo.advv.TextUtils.isEmpty(mRewardCloseNText.getText())) {
                mRewardCloseNText.setText(StringDecoder.decode(new byte[]{}, 48));
            }
        }
        ViewBase dividerView = nInstall.findViewBaseByName(StringDecoder.decode(new byte[]{}, 32));
        if (dividerView instanceof NativeLine) {
            dividerView.setVisibility(2);
            mRewardCloseDividerNImage = (NativeLine) dividerView;
        }
        ViewBase countView = nInstall.findViewBaseByName(StringDecoder.decode(new byte[]{}, 114));
        if (countView instanceof NativeText) {
            countView.setVisibility(2);
            mRewardCountDownNText = (NativeText) countView;
        }

    }

    private void renderRatingAndDownloadNum(ViewBase nInstall, ADItemData adItemData, Context context) {
        // 评分和下载量
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        // Without app info, all five rating and download views are hidden.
        ViewBase ratingView = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 192));
        ViewBase ratingTextView = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 196));
        ViewBase ratingLabelView = nInstall.findViewBaseByName(StringDecoder.decode(new byte[]{}, 233));
        ViewBase downloadTimesIView = nInstall.findViewBaseByName(StringDecoder.decode(new byte[]{}, 108));
        ViewBase downloadTimesTView = nInstall.findViewBaseByName(StringDecoder2.decode(new byte[]{}, 210));

        if (appInfo == null) {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (ratingTextView != null) {
                ratingTextView.setVisibility(2);
            }
            if (ratingLabelView != null) {
                ratingLabelView.setVisibility(2);
            }
            if (downloadTimesIView != null) {
                downloadTimesIView.setVisibility(2);
            }
            if (downloadTimesTView != null) {
                downloadTimesTView.setVisibility(2);
            }
            return;
        }
        float ratingFloat = 5;
        if (appInfo != null) {
            // Clamps the shown score to the range 4 to 5. For example, 3.2 shows as 4, 4.6 stays
            // 4.6 and 7 shows as 5.
            ratingFloat = appInfo.getScore() < 4 ? 4 : appInfo.getScore();
            ratingFloat = ratingFloat > 5 ? 5 : ratingFloat;
        } else {
            ratingFloat = 4;
        }
        if (ratingView instanceof NRating) {
            NRating ratingNativeView = (NRating) ratingView;
            ratingNativeView.setRating(ratingFloat);
        }
        if (ratingTextView instanceof NativeText) {
            NativeText ratingNativeTextView = (NativeText) ratingTextView;
            if (com.vivo.advv.TextUtils.isEmpty(ratingNativeTextView.getText())) {
                ratingNativeTextView.setText(ratingFloat+"");
            }
        }
        if (downloadTimesTView instanceof NativeText) {
            NativeText downloadTimesTextView = (NativeText) downloadTimesTView;
            if (com.vivo.advv.TextUtils.isEmpty(downloadTimesTextView.getText())) {
                String downloadTimes = appInfo.getDownloadCount();
                if (!com.vivo.advv.TextUtils.isEmpty(downloadTimes)) {
                    // The download count gets its suffix only when the ad has a count and the
                    // template text is empty.
                    downloadTimesTextView.setText(downloadTimes + StringDecoder.decode(new byte[]{}, 62));
                }
            }
        }
        if (downloadTimesIView instanceof NativeImage) {
            NativeImage nImage = (NativeImage) downloadTimesIView;
            if (com.vivo.advv.TextUtils.isEmpty(nImage.getSrc())) {
                nImage.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.decode(new byte[]{}, 225)), true);
            }
        }
    }


    /**
     * Called once per exposure poller. It sends the dynamic show report, the third-party SHOW
     * event and the app store broadcast.
     */
    private void reportShowEvent() {
        ReportUtil.dynamicReportAdShow(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "", 1, mButtonUrl);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.SHOW, mSourceAppend);
        AppStoreBroadcast.send();
    }


    @Override
    public void setMediaListener(MediaListener videoListener) {
        mMediaListener = videoListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardAdListener) {
        mRewardVideoAdListener = rewardAdListener;
    }

    /**
     * The final state after the reward: countdown and divider hidden, close shown. Each view is
     * changed only if its visibility differs.
     */
    public void showClose() {
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() != 2) {
            mRewardCountDownNText.setVisibility(2);
        }
        if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 2) {
            mRewardCloseDividerNImage.setVisibility(2);
        }
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() != 1) {
            mRewardCloseNText.setVisibility(1);
        }
    }

    /**
     * The state before the reward once the close threshold has passed: countdown, divider and
     * close all shown.
     */
    public void showRewardAndClose() {
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() != 1) {
            mRewardCountDownNText.setVisibility(1);
        }
        if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 1) {
            mRewardCloseDividerNImage.setVisibility(1);
        }
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() != 1) {
            mRewardCloseNText.setVisibility(1);
        }
    }

    /**
     * Shows the close text, and shows the divider only when the countdown is also visible.
     */
    public void showJustClose() {
        if (mRewardCloseNText != null) {
            mRewardCloseNText.setVisibility(1);
        }
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() == 1) {
            if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 1) {
                mRewardCloseDividerNImage.setVisibility(1);
            }
        }

    }

    /**
     * Negative inputs are ignored. Otherwise the remaining seconds are shown, for example
     * countDown 15 and current 4 shows 11, and the countdown is made visible if it was hidden.
     */
    public void updateReward(long countDown, long current) {
        if (countDown >= 0 && current >= 0) {
            if (mRewardCountDownNText != null) {

                if (mRewardCountDownNText.getVisibility() != 1) {
                    mRewardCountDownNText.setVisibility(1);
                }
                mRewardCountDownNText.setText(StringDecoder2.decode(new byte[]{}, 162) + (countDown - current) + StringDecoder2.decode(new byte[]{}, 207));
            }
        }
    }

    /**
     * Shake has no touch point, so every coordinate is -999. The click area comes from the view
     * that fired.
     */
    @Override
    public void onShake(ViewBase vb, ShakeData sd, boolean b) {
        String clickArea = DynamicStyleUtil.getClickArea(vb);
        Analysis analysis = new Analysis()
                .setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                .setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(sd, analysis, clickArea, mButtonUrl, mJumpListener);
    }

    @Override
    public void onClick(ViewBase vb, boolean b, String s, int rawX, int rawY, int x, int y) {
        Analysis analysis = new Analysis()
                .setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                .setTriggerAction(Constants.TriggerAction.CLICK);
        dynamicAdClick(null, analysis, s, mButtonUrl, mJumpListener);
    }

    @Override
    public void onSlide(ViewBase vb, boolean b, String s, int i, double v, int rawX, int rawY, int x, int y) {
        Analysis analysis = new Analysis()
                .setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                .setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(null, analysis, s, mButtonUrl, mJumpListener);
    }

    /**
     * Checks the playback close text first, then the end manager's close control.
     */
    private boolean isCloseShown() {
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() == 1) {
            return true;
        } else {
            if (mRewardEndManager.isCloseShown()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Back never closes the ad. Before the end screen it shows one of two toasts, chosen by
     * whether a close control is visible.
     */
    public void showBackPressedToast() {
        if (!mIsEndingShown && getContext() != null) {
            showToast((isCloseShown() ? StringDecoder2.decode(new byte[]{}, 23) : StringDecoder2.decode(new byte[]{}, 192)));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Stores the focus state that netWorkReceiver checks. Regaining focus runs any deferred
        // prepare once.
        mHasWindowFocus = hasWindowFocus;
        if (hasWindowFocus) {
            if (mIsNeedRePlay && mMediaArea != null) {
                mMediaArea.prepare();
                mIsNeedRePlay = false;
            }
        }
    }

    /**
     * Pauses both the video and whatever the end manager shows, so it works on either screen.
     */
    @Override
    public void pause() {
        if (mMediaArea != null) {
            mMediaArea.pause();
        }
        mRewardEndManager.pause();
    }

    /**
     * Does nothing while a dialog is up or after a playback error. A deferred replay releases the
     * player and prepares it at the position saved by onVideoError. Then either the video or the
     * end manager resumes, depending on whether the end screen is shown.
     */
    @Override
    public void resume() {
        if (mIsDialog || mIsError) {
            return;
        }
        MediaArea mediaArea = mMediaArea;
        if (mIsNeedRePlay && mediaArea != null) {
            mIsNeedRePlay = false;
            mediaArea.release();
            mediaArea.prepare(mCurrentPosition);
        }
        if (!mRewardEndManager.isEndShown()) {
            if (mMediaArea != null) {
                mMediaArea.resume();
            }
        } else {
            mRewardEndManager.resume();
        }

    }



    /**
     * Reports the ad over, with the animation's maximum angle, speed and slide distance, or zeros
     * without an animation. It then releases the player and destroys the end manager and the
     * template.
     */
    @Override
    public void destroy() {
        double angle = 0;
        double speed = 0;
        double slideDistance = 0;
        if (mNAnim != null) {
            angle = mNAnim.getMaxAngle();
            speed = mNAnim.getMaxSpeed();
            slideDistance = mNAnim.getMaxSlideDistance();
        }

        ReportUtil.reportAdOver(mAdItemData, mSourceAppend, angle, speed, slideDistance);
        release();
        mRewardEndManager.destroy();
        if (mDynamicInfo != null) {
            mDynamicInfo.destroy();
        }
    }


    /**
     * The completion path. It grants any pending reward, reports the play with live or cached
     * position and duration, sends PLAYEND only once through mIsComplete, then releases and shows
     * the end screen.
     */
    public void cancel() {
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
            }
            showClose();
        }

        if (mMediaListener != null) {
            mMediaListener.onVideoCompletion();
        }
        int currentPosition = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
        int duration = mMediaArea == null ? (int) mDuration : mMediaArea.getDuration();
        ReportUtil.reportVideoPlay(mAdItemData, currentPosition, duration, 1, mSourceAppend, mAdReportType);
        if (!mIsComplete) {
            mIsComplete = true;
            ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.PLAYEND, mSourceAppend);
        }
        release();
        showEnd(mAdItemData);
    }

    public void cancelToast() {
        if (mCustomToast != null) {
            mCustomToast.cancel();
        }
    }

    /**
     * Runs on every close and end path, sometimes more than once. It allows mute clicks again,
     * hides the toast, releases the player without dropping the reference, and stops the exposure
     * poller, ignoring failures from the shutdown.
     */
    public void release() {
        mEnableMuteClick = true;
        cancelToast();
        if (mMediaArea != null) {
            mMediaArea.release();
        }
        try {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shown each time playback starts. release cancels it.
     */
    public void showToast() {
        if (mCustomToast == null) {
            return;
        }
        mCustomToast.showToast(StringDecoder.decode(new byte[]{}, 133));

    }

    /**
     * Marks the ending, which stops the back-press toasts. Without render HTML: smart H5 shows the
     * in-view page as completed from screen 2, H5 style opens the external web view and
     * auto-closes, and other ads show the end card and report a landing page. With render HTML,
     * the page opens in a web view and the ad closes as a manual close.
     */
    private void showEnd(ADItemData itemData) {
        if (mNAnim != null) {
            mNAnim.release();
        }
        mIsEndingShown = true;
        if (TextUtils.isEmpty(itemData.getRenderHtml())) {
            removeVideoView();
            if (mSmartH5) {
                showSmartH5(true, 2);
            } else if (itemData.isH5Style()) {
                openUrlInWebView(true, 2);
                closeVideo(true);

            } else {
                if (mHomeLay != null) {
                    mHomeLay.setVisibility(2);
                }
                mRewardEndManager.showEndCard();
                ReportUtil.reportLandingPage(itemData, StringDecoder.decode(new byte[]{}, 46), mSourceAppend,"");
            }
        } else {
            removeVideoView();
            CommonHelper.openUrlInWebView(getContext(), itemData, false, false, mBackUrlInfo, mSourceAppend, -1, 1, mRenderType, false,
                "", -1, false);
            closeVideo();
        }
    }

    private void closeVideo() {
        closeVideo(false);

    }

    /**
     * Notifies onAdClose first, and reports position 0 once the player is gone. A manual close is
     * reported with type 7. An auto close uses type 16 and one of two reason strings, chosen by
     * whether the video completed without error. The Activity is finished only when the context is
     * one.
     */
    public void closeVideo(boolean autoClosed) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClose();
        }
        int currPos = mMediaArea == null ? 0 : mMediaArea.getCurrentPosition();
        if (!autoClosed) {
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, 1, currPos, 7);
        } else {
            String sErr = StringDecoder.decode(new byte[]{}, 217);
            if (mIsComplete && !mIsError) {
                sErr = StringDecoder.decode(new byte[]{}, 198);
            }
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, -1, currPos, 16, sErr, -1, null);
        }
        release();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }

    }

    public void showToast(String text) {
        if (mCustomToast != null) {
            mCustomToast.showToast(text);
        }

    }


    /**
     * playFailed is set only when the page opens mid-flow (complete false) after an error or a
     * completion. The reason string follows the same completed-without-error rule as closeVideo.
     */
    private void openUrlInWebView(boolean complete, int screen) {

        String sErr = StringDecoder.decode(new byte[]{}, 186);
        boolean playFailed = false;
        if (!complete && (mIsError || mIsComplete)) {
            playFailed = true;
        }
        if (mIsComplete && !mIsError) {
            sErr = StringDecoder2.decode(new byte[]{}, 66);
        }
        int currPos = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
        CommonHelper.openUrlInWebView(mContext,mAdItemData, false, false,
                mBackUrlInfo, mSourceAppend, -1,
                1, mRenderType, playFailed, sErr, currPos, complete, screen);
    }

    @Override
    public void onBackPressed() {
        showBackPressedToast();
    }

    public void showHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(1);
        }
    }

    public void hideHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(2);
        }
    }

    /**
     * Sends the third-party CLICK with -999 in the four extra coordinate slots, then adds source,
     * click response, ad type and interface version before the dynamic click report.
     */
    public void dynamicReportClickEvent(ShakeData shakeData, Analysis analysis, String triggerArea, String triggerReason, int clickType, String url) {
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK,analysis.rawX,analysis.rawY,analysis.x,analysis.y, -999, -999, -999, -999, shakeData, mSourceAppend, analysis.triggerAction);
        analysis.setSourceAppend(mSourceAppend).setClickResponse(mClickResponse).setAdType(mAdReportType).setInterfaceVersion(1);
        ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis,triggerArea, ParserField.MediaSource.VIVO + "", triggerReason, clickType, url);
    }

    public void reportClickEvent(Analysis analysis, boolean auto, String triggerArea, int clickType) {
        // 第三方点击监测
        ShakeData shakeData = new ShakeData(mAdItemData.getActiveButton());
        // Angle and speed come from the gesture analysis, and the third-party CLICK uses the same
        // -999 fill as dynamicReportClickEvent.
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, shakeData, mSourceAppend, analysis.triggerAction);

        ADItemData itemData = mAdItemData;
        Map<String, String> mReportParams = new HashMap<String, String>();
        // Extra parameters apply only to click types 503, 505, 3 and 4 with click reward style 1.
        // For 503 and 505, a triggering behavior of 10 or more records 10. For 3 and 4, any
        // positive behavior is recorded as is. Then 505 adds 0 and 503 adds 1 under their own
        // keys.
        if ((clickType == 503
            || clickType == 505
            || clickType == 3
            || clickType == 4)
            && itemData != null && itemData.getAdConfig() != null &&
            itemData.getAdConfig().getClickRewardStyleType() == 1) {
            List<RetentionPopWinStyleConfig> retentions = itemData.getAdConfig().getClickRewardStyleList();
            if (retentions != null && retentions.size() > 0) {
                RetentionPopWinStyleConfig itemStyle = retentions.get(0);
                if (itemStyle != null) {
                    int decisiveAction = itemStyle.getTriggeringBehavior();
                    if (clickType == 505
                        || clickType == 503) {
                        if (decisiveAction >= 10) {
                            mReportParams.put(StringDecoder2.decode(new byte[]{}, 8), String.valueOf(10));
                        }
                    } else if (decisiveAction > 0) {
                        mReportParams.put(StringDecoder.decode(new byte[]{}, 210), String.valueOf(decisiveAction));
                    }
                }
            }
        }
        if (clickType == 505) {
            mReportParams.put(StringDecoder.decode(new byte[]{}, 64), String.valueOf(0));
        } else if (clickType == 503) {
            mReportParams.put(StringDecoder.decode(new byte[]{}, 232), String.valueOf(1));
        }


        // 数据上报
        analysis.setClickResponse(mClickResponse)
                .setSourceAppend(mSourceAppend)
                .setAdType(mAdReportType)
                .setInterfaceVersion(1);

        ReportUtil.reportVideoAdClick(mAdItemData,
                -1, analysis,
                ParserField.MediaSource.VIVO + "", auto, triggerArea, -999);

    }


    /**
     * onAdClick fires before the Activity check, so it is sent even if the jump is skipped. If the
     * context is not an Activity, or it is finishing, nothing more happens. The click response
     * returned by dealClick is stored for later reports, and triggerReason goes to the report as
     * its URL.
     */
    private void dynamicAdClick(ShakeData shakeData, Analysis analysis, String triggerArea, String triggerReason, JumpUtil.JumpListener listener) {

        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }

        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            analysis.setScene(-1).setDfrom(-1);

            analysis.setSourceAppend(mSourceAppend)
                    .setAdType(mAdReportType)
                    .setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1)
                    .setRenderType(mRenderType).setBtnClick(false);
            mClickResponse = JumpUtil.dealClick(context, mAdItemData, analysis, listener);
            dynamicReportClickEvent(shakeData, analysis, triggerArea, "", -1, triggerReason);
        }
    }


    private void adClick(Analysis analysis, boolean auto, int clickType, JumpUtil.JumpListener listener) {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }

            // dfrom 2 marks a button click. Both callers here pass dfrom 1, so these clicks are
            // never reported as button clicks.
            boolean isBtnClick = analysis.dfrom == 2;
            analysis.setSourceAppend(mSourceAppend)
                    .setAdType(mAdReportType)
                    .setBackUrlInfo(mBackUrlInfo)
                    .setInterfaceVersion(1)
                    .setRenderType(mRenderType)
                        .setBtnClick(isBtnClick);

            JumpUtil.dealClick(context, mAdItemData, analysis, listener);
            reportClickEvent(analysis, auto, "", clickType);
        }
    }

    /**
     * Uses the touch coordinates recorded in dispatchTouchEvent with zero speed and angle. It
     * jumps without the jump listener and reports click type -2.
     */
    private void adEndCardClick(Analysis analysis) {

        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }

            boolean isBtnClick = analysis.dfrom == 2;
            analysis.setSourceAppend(mSourceAppend)
                .setAdType(mAdReportType)
                .setBackUrlInfo(mBackUrlInfo)
                .setInterfaceVersion(1)
                .setRenderType(mRenderType)
                .setRawX(mRawX)
                .setRawY(mRawY)
                .setSpeed(0)
                .setAngle(0)
                .setBtnClick(isBtnClick);

            JumpUtil.dealClick(context, mAdItemData, analysis);
            reportClickEvent(analysis, false, StringDecoder.decode(new byte[]{}, 173), -2);
        }
    }


    private void unableClick() {
        // Cleared in setData and near the end of playback, and checked at the top of process.
        mEnableClick = false;
    }

    private void enableClick() {
        mEnableClick = true;
    }

    /**
     * Records whether the page opens after playback, which endClose later reads. The video is
     * paused only mid-play. With a delay, the close button stays hidden unless the page failed
     * without finishing, and it is then shown after the delay, for example 3 becomes 3000 ms.
     * Without a delay it is shown at once. Screen 1 comes from the jump listener and 2 from
     * showEnd.
     */
    private void showSmartH5(boolean complete, final int screen) {
        try {
            mCompletion = complete;
            if (!complete && mMediaArea != null) {
                mMediaArea.pause();
            }
            if (mNAnim != null) {
                mNAnim.pauseAnimation();
            }
            if (mRewardEndManager != null) {
                if (mH5CloseBtnDelayShowTime > 0) {
                    if (mSmartH5LoadFinished || !mSmartH5LoadError){
                        mRewardEndManager.hideClose();
                    }else if (mSmartH5LoadError) {
                        mRewardEndManager.showClose();
                    }
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(screen);
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRewardEndManager.showClose();
                        }
                    }, mH5CloseBtnDelayShowTime * 1000);
                } else {
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(screen);
                    mRewardEndManager.showClose();
                }
            }
        } catch (Exception e) {
            Logger.w(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 71) + e.getMessage());
        }

    }

}
