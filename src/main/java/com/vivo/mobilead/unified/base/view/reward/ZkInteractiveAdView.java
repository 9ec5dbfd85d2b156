/*
 * Hosts an interactive reward ad by loading a ZkViewSDK full-screen view into this layout and
 * laying a RewardCommonView over it with close, mute, feedback, download and five-element
 * controls. After the SDK reports a successful load, a main-looper timer ticks once per second,
 * counting interactiveProgressTime up to the reward and close thresholds read from the ad config.
 * The isConfigVerify flag makes onRewardVerify fire once, whether the timer or a retain-dialog
 * click triggers it. Clicks from the SDK view, the download widget and the retain dialog each
 * register an app-store callback, call JumpUtil.dealClick and report the click. pause, resume and
 * the isDialog flag gate both the SDK view and the timer, and the first visible pre-draw reports
 * exposure.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.InteractiveClickListener;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveDownloadView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

import stringcodec.runtime.internal.text.decode.ByteStringDecoder;
import stringcodec.runtime.internal.text.decode.StringDecoder;

/**
 * 互动广告实现
 */
public class ZkInteractiveAdView extends IRewardAdView{
    /**
     * Set in setData and read by nearly every callback, so setData must run before any SDK, timer
     * or click callback fires.
     */
    private ADItemData adItemData;
    private String sourceAppend;
    private RewardCommonView rewardCommonView;
    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    private View mActiveView;
    private static final String TAG = null;

    /**
     * Drives the one-second reward timer. stop() sets it to null once the reward is granted, and
     * every later use checks for null, so the timer never restarts after that.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    //是否为弹窗响应
    private boolean isDialog;
    private BackUrlInfo backUrlInfo;
    private int renderType;
    /**
     * Seconds of interaction needed before the reward is granted, taken from AdConfig in setData;
     * it stays 0 when the ad has no config.
     */
    private int incentiveVideoGetRewardSec;
    /**
     * Seconds after which only the close button is forced visible; 0 makes setData show the close
     * button at once.
     */
    private int interactiveCloseLoad;
    /**
     * Count of whole one-second ticks seen so far; it grows only while the timer is posted, so
     * paused time is not counted.
     */
    private int interactiveProgressTime;
    private int interfaceVersion;
    /**
     * True once onRewardVerify has been sent, by the timer or by a retain-dialog click; it also
     * lets the close button skip the interrupt dialog.
     */
    private boolean isConfigVerify;
    /**
     * Set when the SDK view fails to load, so a later close tap exits without the interrupt
     * dialog.
     */
    private boolean isError;
    /**
     * Guards the pre-draw listener so show is reported only once per view.
     */
    private boolean isExposure;
    /**
     * Starts false (unmuted) and is flipped by each mute tap.
     */
    private boolean isMute;
    private InteractiveDownloadView ivDownload;
    private MediaListener mediaListener;
    private long start;

    public ZkInteractiveAdView(Context context) {
        this(context, null);
    }

    public ZkInteractiveAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkInteractiveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * ViewSDK相关
     */
    private final ZkViewSDK.ActionCallBack mActionCallBack = new ZkViewSDK.ActionCallBack() {
        @Override
        public void onSceneExpose(Map map, String s, String s1, int i, Map map1) {

        }

        @Override
        public void onVideoStart(Map map, String s, int i, int i1, Map map1) {

        }

        @Override
        public void onVideoPlayEnd(Map map, String s, int i, int sec, int i2, Map map1) {

        }

        @Override
        public void onVideoProgress(Map map, String s, int i, int i1, int i2, Map map1) {
        }

        @Override
        public void onVideoPause(Map map, String s, int i, int i1, int i2, Map map1) {

        }

        // Click inside the SDK view: the callback is registered before the jump so the app-store
        // result can be routed back here, then the click is reported with scene 6, area 1 and -999
        // for all coordinates, as the SDK gives no touch point.
        @Override
        public void doAdClick(Map map, String s, ZkViewSDK.Event event, int i, String s1, int i1, Map map1) {
            try {
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                Analysis analysis = new Analysis().setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).setBackUrlInfo(backUrlInfo).setInterfaceVersion(interfaceVersion).setRenderType(renderType).setBtnClick(false);
                int clickResponse = JumpUtil.dealClick(getContext(), adItemData, analysis);
                // The click response from dealClick is stored only after the jump, because the
                // report needs the jump result.
                analysis.setClickResponse(clickResponse).setScene(6).setBtnClickArea(1).setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                .setTriggerAction(Constants.TriggerAction.CLICK);
                reportClickEvent(analysis);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void doAction(Map map, String s, ZkViewSDK.Event event, String s1, int i, Map map1) {

        }

        @Override
        public void doOtherAction(Map parameters, String sdkParams, ZkViewSDK.Event event, int actionStatus, Map map) {
        }

        @Override
        public void preLoadInfo(Map map, Map map1) {

        }

        // Starts the reward timer only after the interactive view has loaded, showing progress 0
        // of the reward seconds first.
        @Override
        public void onLoadSuccess(Map map, String s, int i, Map map1) {
            rewardCommonView.updateReward(incentiveVideoGetRewardSec, 0);
            if(handler != null) {
                // Clearing pending callbacks before posting keeps a single timer running even if
                // load success is reported more than once.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 1000);
            }
            //添加上报
            ReportUtil.reportZkRender(adItemData, ByteStringDecoder.decode(new byte[]{}, 19),
                    adItemData.getToken(), StringDecoder.decode(new byte[]{}, 22), 1, 0);
        }

        // On load failure the user may leave at once: the close button is shown, and the error
        // reaches the media listener only if setMediaListener was called before setData.
        @Override
        public void onLoadFailed(Map map, String s, Map map1) {
            isError = true;
            rewardCommonView.showJustClose();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402135, StringDecoder.decode(new byte[]{}, 100)));
            }
            ReportUtil.reportZkRender(adItemData, StringDecoder.decode(new byte[]{}, 48),
                    adItemData.getToken(), StringDecoder.decode(new byte[]{}, 50), 0, 402135);
        }
    };

    /**
     * 开始倒计时callback
     */
    private SafeRunnable runnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Each tick adds one second. With reward 5 and close 3: ticks 1 and 2 update progress,
            // tick 3 also forces the close button, and tick 5 grants the reward and stops the
            // timer.
            interactiveProgressTime ++;
            // The isConfigVerify check keeps the reward from firing twice, for example after a
            // retain-dialog click has already granted it.
            if(interactiveProgressTime >= incentiveVideoGetRewardSec && !isConfigVerify) {
                isConfigVerify = true;
                if(rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                rewardCommonView.showClose();
                // stop() nulls the handler, so the repost check below fails and this tick is the
                // last one.
                stop();
            } else if(isConfigVerify) {
                rewardCommonView.showClose();
            } else {
                rewardCommonView.updateReward(incentiveVideoGetRewardSec, interactiveProgressTime);
            }
            // Runs after the reward branch, so the forced close button can show even before the
            // reward time has passed.
            if(interactiveProgressTime >= interactiveCloseLoad ) {
                rewardCommonView.showJustClose();
            }
            if(handler != null) {
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    /**
     * 激励视频互动交互监听
     */
    private InteractiveClickListener interactiveClickListener = new InteractiveClickListener() {
        @Override
        public void interuptCloseClick() {
            //点击退出互动，直接销毁
            close(0);
        }

        @Override
        public void interuptResumeClick() {
            resume();
        }

        @Override
        public void dialogHide() {
            isDialog = false;
            resume();
        }

        @Override
        public void dialogShow() {
            // Set before pause() so that a resume() arriving while the dialog is up does nothing.
            isDialog = true;
            pause();
        }

        // Close tap: after an error or once the reward is granted it exits at once; otherwise it
        // shows the interrupt dialog, whose show and hide callbacks pause and resume the ad.
        @Override
        public void playCloseClick() {
            if(isError) {
                close(0);
            } else if(isConfigVerify) {
                close(0);
            } else {
                rewardCommonView.showInterruptDialog();
            }
        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void muteClick() {
            // Toggles from the current state and passes the new value straight to the SDK view;
            // the mute icon is left to rewardCommonView.
            isMute = ! isMute;
            ZkViewSDK.getInstance().setVideoMute(mActiveView, isMute);
        }

        @Override
        public void bannerFiveClick(Analysis analysis) {

        }

        @Override
        public void feedbackClick() {

        }
    };

    /**
     * 关闭跳转
     * @param clickArea 关闭区域
     */
    private void close(int clickArea) {
        // The listener is told before the activity finishes, and the close report is sent after
        // that. Area 504 (the retain dialog's close) sends the values 1 and 7, and any other area
        // sends 5 and 6.
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if(clickArea == 504) {
            //关闭后上报
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 1, 0, 7);
        } else {
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 5, 0, 6);
        }
    }

    /**
     * 点击上报
     * @param analysis analysis
     */
    private void reportClickEvent(Analysis analysis) {
        // Fills in the source, ad type and interface version for every caller, then sends the same
        // click to the internal and third-party reporters.
        analysis.setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).setInterfaceVersion(interfaceVersion);
        // Passes the icon status from rewardCommonView, so the overlay must already exist when
        // this runs.
        ReportUtil.reportVideoAdClick(adItemData, rewardCommonView.getIconStatus(), analysis, "" + ParserField.MediaSource.VIVO);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, sourceAppend, analysis.triggerAction);
    }

    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int version) {
        // The fields are stored before the null check, so a null ad still leaves the other values
        // set.
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        this.interfaceVersion = version;
        this.backUrlInfo = backUrlInfo;
        this.renderType = renderType;

        if(adItemData == null) {
            return;
        }

        // The SDK view is built only when the interact info holds a non-empty URL, and it is
        // loaded from the local material path for that URL.
        if(adItemData.getInteractInfo() != null && !TextUtils.isEmpty(adItemData.getInteractInfo().getInteractUrl())) {
            start = System.currentTimeMillis();
            // An Activity context is required. Otherwise mActiveView stays null and error 402129
            // is reported below.
            if(context instanceof Activity) {
                mActiveView = ZkViewSDK.getInstance().loadFullView((Activity) context, context.getApplicationContext(),
                        MaterialHelper.from().getZkFilePath(adItemData.getInteractInfo().getInteractUrl()), true,
                        null, 0, null, mActionCallBack);
            }
            if(mActiveView != null) {
                addView(mActiveView);
            } else {
                if(mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(402129, ByteStringDecoder.decode(new byte[]{}, 172)));
                }
            }
        }

        // The thresholds are read before the overlay is built and before the zero check at the end
        // of this method.
        if(adItemData.getAdConfig() != null) {
            AdConfig adConfig = adItemData.getAdConfig();
            interactiveCloseLoad = adConfig.getShowCloseBtnCountDownSec();
            incentiveVideoGetRewardSec = adConfig.getIncentiveVideoGetRewardSec();


            // The second argument of showDownload is true only when CommonHelper.getBit returns 1
            // for position 2 of the activity-control value.
            if(1 == CommonHelper.getBit(adConfig.getActivityControl(), 2)) {
                showDownload(adItemData, true, onADWidgetItemClickListener);
            } else {
                showDownload(adItemData, false, onADWidgetItemClickListener);
            }
        }

        // The overlay is added after the SDK view, so its controls sit on top of the interactive
        // content.
        rewardCommonView = new RewardCommonView(context);
        rewardCommonView.addClose(context);
        rewardCommonView.addMute(context, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rewardCommonView, lp);
        rewardCommonView.setData(adItemData, interactiveClickListener);
        rewardCommonView.addFeedbackAndAdTag(sourceAppend);

        //互动广告提示
        rewardCommonView.showToast(StringDecoder.decode(new byte[]{}, 77));
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            rewardCommonView.createFiveElement(sourceAppend);
        }
        // A close delay of 0 means there is no wait, so the close button shows before the timer
        // runs.
        if(interactiveCloseLoad == 0) {
            rewardCommonView.showClose();
        }

        // Both listeners need rewardCommonView, so they are attached only after it has been
        // created.
        setInteractiveRetainClickListener();
        setRetainReportShowListener();
    }

    private void setInteractiveRetainClickListener() {
        if (rewardCommonView != null) {
            rewardCommonView.setInteractiveRetainClickListener(new InteractiveRetainClickListener() {
                @Override
                public void onClick(Analysis analysis, int clickArea) {
                    // Areas 505 (dialog area) and 503 (dialog button) both count as clicks and
                    // differ only in the ext flag and in btnClick. 504 closes the ad, and any
                    // other area is ignored.
                    switch (clickArea) {
                        case 505: //挽留弹窗区域点击
                        case 503: //挽留弹窗按钮点击
                            // The callback is registered before dealClick, as in the other click
                            // paths.
                            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                            Map<String, String> ext = new HashMap<>();
                            ext.put(StringDecoder.decode(new byte[]{}, 101), String.valueOf(10));
                            if (clickArea == 505) {
                                ext.put(ByteStringDecoder.decode(new byte[]{}, 86), String.valueOf(0));
                                analysis.setBtnClick(false);
                            } else {
                                ext.put(StringDecoder.decode(new byte[]{}, 53), String.valueOf(1));
                                analysis.setBtnClick(true);
                            }
                            analysis.setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).setBackUrlInfo(backUrlInfo).setInterfaceVersion(interfaceVersion).setRenderType(renderType);
                            int clickResponse = JumpUtil.dealClick(getContext(), adItemData, analysis, null);
                            // A click from the retain dialog grants the reward at once if the
                            // timer has not already done so.
                            if(!isConfigVerify) {
                                isConfigVerify = true;
                                if(rewardVideoAdListener != null) {
                                    rewardVideoAdListener.onRewardVerify();
                                }
                                rewardCommonView.showClose();
                            }
                            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, 0, 0, analysis.x, analysis.y, -999, -999, -999, -999, sourceAppend, analysis.triggerAction);
                            // The report status works like this: web or rpk ads give 3.
                            // Appointment ads give 2 if the package is installed and 4 if not.
                            // Other installed apps give 3 with a deeplink of status 1 and 2
                            // without one. Apps not installed give 1. It stays -1 when there is no
                            // app info.
                            int status = -1;
                            if (adItemData.isWebAd() || adItemData.isRpkAd()) {
                                status = 3;
                            } else {
                                NormalAppInfo appInfo = adItemData.getNormalAppInfo();
                                if (appInfo != null) {
                                    if (adItemData.isAppointmentAd()) {
                                        status = CommonHelper.isAppInstalled(getContext(), appInfo.getAppointmentPackage()) ? 2 : 4;
                                    } else {
                                        if (CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage())) {
                                            Deeplink deeplink = adItemData.getNormalDeeplink();
                                            status = deeplink != null && 1 == deeplink.getStatus() ? 3 :2;
                                        } else {
                                            status = 1;
                                        }
                                    }
                                }
                            }
                            analysis.setSpeed(0).setAngle(0).setBtnClickArea(1).setClickResponse(clickResponse).setScene(4);
                            ReportUtil.reportVideoAdClick(adItemData, status, analysis, "" + ParserField.MediaSource.VIVO, false, "", -999,  ext);
                            break;
                        // Closes using area 504 so that close() sends the retain-dialog variant of
                        // the close report.
                        case 504:
                            close(504);
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void setRetainReportShowListener() {
        if (rewardCommonView != null) {
            rewardCommonView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Reports the retain-popup show only when config exists, because the style
                    // type comes from AdConfig.
                    if (adItemData != null && adItemData.getAdConfig() != null) {
                        ReportUtil.reportRewardBannerOrRetainPopupShow(1, adItemData.getAdConfig().getClickRewardStyleType(), adItemData, sourceAppend,
                                adItemData.getAdReportType(), ParserField.MediaSource.VIVO + "", 1);
                    }
                }
            });
        }
    }

    /**
     * Unlike pause, this drops the handler for good, so neither resume nor a later load success
     * can restart the timer.
     */
    private void stop() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardVideoAdListener = listener;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is watched only while the view is attached; the listener is removed again on
        // detach and in destroy.
        getViewTreeObserver().addOnPreDrawListener(OnPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
    }

    @Override
    public void destroy() {
        //移除监听
        getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
        // Releases the SDK view and returns the app-store handling for this ad to the global
        // handler. The timer is left to stop() or pause().
        ZkViewSDK.getInstance().release(mActiveView);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    @Override
    public void pause() {
        ZkViewSDK.getInstance().pause(mActiveView);
        // The handler is kept, so a later resume() can repost the timer.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resume() {
        // While the interrupt dialog is up, resume does nothing; dialogHide clears the flag and
        // then resumes.
        if(!isDialog) {
            ZkViewSDK.getInstance().resume(mActiveView);
            if(handler != null) {
                // The timer restarts with a full one-second delay, so a part-second before the
                // pause is not counted.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    private ViewTreeObserver.OnPreDrawListener OnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // Reports on the first pre-draw where the view is actually shown, so an attached but
            // hidden view is not counted.
            if (!isExposure && isShown()) {
                isExposure = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
                ReportUtil.reportAdShow(adItemData, rewardCommonView.getIconStatus(), sourceAppend, adItemData.getAdReportType(), ParserField.MediaSource.VIVO + "", interfaceVersion, -999);
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);

                AppStoreBroadcast.send();
            }
            // Returning true lets the current draw go ahead.
            return true;
        }
    };

    /**
     * 下载按钮点击监听
     */
    private final OnADWidgetItemClickListener onADWidgetItemClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View v, Analysis analysis) {
            // Download-button click: area 2, scene 5 and btnClick true set it apart from the
            // in-view click, and auto-download is turned off.
            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
            analysis.setAutoDownload(false).setBtnClick(true).setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType()).setBackUrlInfo(backUrlInfo).setInterfaceVersion(interfaceVersion).setBtnClickArea(2).setScene(5).setRenderType(renderType);
            int clickResponse = JumpUtil.dealClick(getContext(), adItemData, analysis);

            analysis.setClickResponse(clickResponse);
            //上报点击事件
            reportClickEvent(analysis);
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
        }
    };

    /**
     * appstore通知监听
     */
    private AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            // Jumps for app-store results only when the view sits in an Activity; otherwise the
            // notification is dropped.
            Context context = getContext();
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(data, adItemData, (Activity)context);
            }
        }
    };

    @Override
    public void onBackPressed() {
        if(getContext() == null) {
            return;
        }

        if(rewardCommonView == null) {
            return;
        }

        // The back key never closes the ad here; it only shows one of two toasts, chosen by
        // whether the close button is showing.
        String toastMsg = "";
        if(rewardCommonView.isCloseShown()) {
            toastMsg = StringDecoder.decode(new byte[]{}, 42);
        } else {
            toastMsg = ByteStringDecoder.decode(new byte[]{}, 213);
        }
        rewardCommonView.showToast(toastMsg);
    }
}
