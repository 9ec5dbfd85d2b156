/*
 * Runs one interstitial video ad inside a host Activity. It wraps an InterstitialPlayer view,
 * gives it the ad data and a media callback, and turns player events into listener callbacks and
 * reporting calls. startVideo must run once to wire the player, show the bottom banner and
 * feedback tag, and report exposure. The host then forwards back presses and the onPause, onResume
 * and onRelease calls. When playback ends or the close control is used, control goes either to an
 * end card inside the player or to a web landing page; on return from such a page after
 * completion, onResume finishes the Activity. Boolean flags shared by the callbacks track click,
 * completion, error and page-jump state so that each report and close path runs in the right
 * order.
 */
package com.vivo.mobilead.unified.interstitial.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ADMarkInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import stringcodec.core.runtime.decoder.impl.StringDecoder;
import stringcodec.core.runtime.decoder.impl.StringDecoder2;

public class InterstitalVideoAdView {
    private static final String TAG = "InterstitalVideoAdView";
    private Activity activity;
    /**
     * Button state sent with click reports. It stays -1 until getADBtnStyle sets it to a value
     * from 1 to 4 while the bottom banner is built.
     */
    private int currentIconStatus = -1;
    /**
     * Exposure status passed to reportAdShow. It starts at 1, and initIconStatus lowers it to 0
     * when the title, description or icon is missing.
     */
    private int iconStatus = 1;
    private boolean isClicked = false;
    private boolean isCompleted = false;
    private boolean isReported = false;
    private boolean isError = false;
    /**
     * Set when the end step opens the ad's render HTML. onResume treats it like an H5 jump, so
     * returning from that page can close the ad.
     */
    private boolean isOld = false;
    private boolean isPlayed = false;
    /**
     * Set only by onVideoError for one specific error message. onResume then closes the ad on
     * return from a landing page even though playback never completed.
     */
    private boolean isCloseVideo = false;
    private boolean isFeedbackShowing = false;
    private boolean mIsShowLightComponents;
    private boolean isLightComponentsLoad;
    private boolean isReportVideoMonitor;
    /**
     * True once a web landing page has been opened. It stops gotoMiddlePageOrEndPage from opening
     * a second page, and onResume clears it.
     */
    private boolean mJumpH5 = false;
    /**
     * Result of the latest JumpUtil.dealClick call, copied into the next click report.
     */
    private int clickResponse;

    private String sourceAppend;
    private String adReportType;
    private BackUrlInfo backUrlInfo;
    private int renderType;

    /**
     * Given to JumpUtil.dealClick. For H5-style ads whose app is not installed, it opens the
     * landing page through this view's own web flow instead of the default handling.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        @Override
        public void globalJumpWeb(ADItemData adItemData) {
            mJumpH5 = true;
            openUrlInWebView(false, 1);
        }

        @Override
        public boolean jumpWeb(ADItemData adItemData, boolean isFromBtn) {
            // This is skipped once the render-HTML page has opened (isOld). Returning false leaves
            // the jump to JumpUtil.
            if (!isOld) {
                NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                if (normalAppInfo != null) {
                    if (adItemData.isH5Style()
                            && !CommonHelper.isAppInstalled(activity, normalAppInfo.getAppPackage())) {
                        // Only a jumpH5 value of 1 redirects the click. Setting mJumpH5 lets
                        // onResume close the ad on return once playback is over.
                        if (normalAppInfo.getJumpH5() == 1) {
                            mJumpH5 = true;
                            openUrlInWebView(false, 1);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * True by default. The constructor overrides it from the ad config. When true, onAdClose ends
     * the ad at once instead of showing the end card first.
     */
    private boolean isQuiteVideo = true;

    private ADItemData adItemData;
    private UnifiedVivoInterstitialAdListener interstitialListener;
    private MediaListener mediaListener;
    private long mVideoStartTime;
    /**
     * Latest playback position in milliseconds, taken from onProgress and read by
     * reportVideoMonitor.
     */
    private long mCurrentPosition;

    private InterstitialPlayer interstitialPlayer;

    public InterstitalVideoAdView(@NonNull Activity activity, @NonNull ADItemData adItemData, String sourceAppend, String adReportType, BackUrlInfo backUrlInfo, int renderType, UnifiedVivoInterstitialAdListener interstitialListener, MediaListener mediaListener) {
        // The player is built before anything else so that getVideoView and every later call have
        // a view to work on.
        interstitialPlayer = new InterstitialPlayer(activity, sourceAppend);
        this.interstitialListener = interstitialListener;
        this.mediaListener = mediaListener;
        this.activity = activity;
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        this.adReportType = adReportType;
        this.backUrlInfo = backUrlInfo;
        this.renderType = renderType;
        if (adItemData != null) {
            AdConfig adConfig = adItemData.getAdConfig();
            if (adConfig != null) {
                // Bit 3 of the config's activity-control value, as read by CommonHelper.getBit,
                // decides whether closing skips the end card.
                isQuiteVideo = CommonHelper.getBit(adConfig.getActivityControl(), 3) == 1;
            }
        }

        initIconStatus();

        // Stores the click flag under a decoded preference key. The flag is always false at this
        // point in construction.
        FPSetting.getInstance().putBoolean(StringDecoder2.decode(new byte[]{}, 44), isClicked);
    }

    /**
     * Picks the bottom-banner button text and sets currentIconStatus to match. Status 3 means a
     * jump (web, rpk, mini-program, usable deeplink, or no app info), 2 means open, 4 means
     * appointment and 1 means download. Except for a configured install text, the text comes from
     * decoded strings.
     */
    private String getADBtnStyle() {
        String adStyleBtm;

        if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isWeChatProgram()) {
            adStyleBtm = StringDecoder.decode(new byte[]{}, 95);
            currentIconStatus = 3;  // 按钮为跳转
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                if (adItemData.isAppointmentAd()) {  // 预约
                    // An appointment counts as made when the appointment package is installed on
                    // the device.
                    boolean isAppointed = CommonHelper.isAppInstalled(activity, normalAppInfo.getAppointmentPackage());
                    if (isAppointed) {  // 已预约
                        adStyleBtm = StringDecoder2.decode(new byte[]{}, 227);
                        currentIconStatus = 2;  // 按钮为打开
                    } else {  // 未预约
                        adStyleBtm = StringDecoder.decode(new byte[]{}, 146);
                        currentIconStatus = 4;  // 按钮为立即预约
                    }
                } else {  // 下载、打开、安装
                    boolean isInstalled = CommonHelper.isAppInstalled(activity, normalAppInfo.getAppPackage());
                    if (isInstalled) {  // 已安装
                        Deeplink normalDeeplink = adItemData.getNormalDeeplink();
                        if (normalDeeplink != null) {
                            // A deeplink status of 1 gives the jump state 3. Any other status, or
                            // no deeplink at all, gives the plain open state 2.
                            if (1 == normalDeeplink.getStatus()) {  // deeplink可用
                                adStyleBtm = StringDecoder.decode(new byte[]{}, 98);
                                currentIconStatus = 3;   // deeplink可用
                            } else {
                                adStyleBtm = StringDecoder2.decode(new byte[]{}, 88);
                                currentIconStatus = 2;  // 按钮为打开
                            }
                        } else {
                            adStyleBtm = StringDecoder2.decode(new byte[]{}, 88);
                            currentIconStatus = 2;  // 按钮为打开
                        }
                    } else {  // 未安装
                        adStyleBtm = StringDecoder2.decode(new byte[]{}, 72);
                        currentIconStatus = 1;
                        AdConfig adConfig = adItemData.getAdConfig();
                        // The configured install text replaces the default only when it is
                        // non-empty and the config passes the AdItemDataUtil check.
                        if (AdItemDataUtil.isVivo(adConfig)) {
                            if (adConfig != null) {
                                String text = adConfig.getInstallText();
                                if (!TextUtils.isEmpty(text)) {
                                    adStyleBtm = text;
                                }
                            }
                        }
                    }
                }
            } else {
                adStyleBtm = StringDecoder.decode(new byte[]{}, 194);
                currentIconStatus = 3;  // 按钮为跳转落地页
            }
        }
        return adStyleBtm;
    }

    /**
     * Runs after completion, after the first close press, or after a close-video error. With
     * render HTML present it opens that page; otherwise it opens the H5 landing page or shows the
     * end card. With empty render HTML and a landing page already open (mJumpH5), it does nothing.
     */
    private void gotoMiddlePageOrEndPage() {
        if (activity != null && adItemData != null) {
            // endpage renderHtml不为空，跳落地页
            String renderHtml = adItemData.getRenderHtml();
            if (TextUtils.isEmpty(renderHtml)) {
                if (!mJumpH5) {
                    if (adItemData.isH5Style()) {
                        mJumpH5 = true;
                        openUrlInWebView(true, 2);
                    } else {
                        showEnd();
                    }
                }
            } else {
                // Setting isOld makes onResume close the ad when the user returns from this page.
                isOld = true;
                // 老逻辑renderHtml不为空，跳落地页
                CommonHelper.openUrlInWebView(activity, adItemData,
                        false, true, backUrlInfo, sourceAppend,
                        -1, 1, renderType, false,
                        "", -1, false, 2);
                ADMarkInfo adMarkInfo = adItemData.getADMarkInfo();
                if (adMarkInfo != null) {
                    adMarkInfo.setReportClose(true);
                }
            }
        }
    }

    /**
     * Sets iconStatus from the video's title and description and an icon chosen by ad style.
     * Styles 2 and 12, appointment ads and H5 ads use the app icon; style 8 uses the rpk icon; any
     * other style uses the source avatar. If any of the three is empty, the status becomes 0;
     * without a video it stays 1.
     */
    private void initIconStatus() {
        if (adItemData != null && adItemData.getVideo() != null) {
            int adStyle = adItemData.getAdStyle();
            Video video = adItemData.getVideo();
            String title = video.getTitle();
            String desc = video.getDesc();
            String icon;
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            AppAdInfo rpkAppInfo = adItemData.getRpkAppInfo();

            if (adStyle == 2 || adItemData.isAppointmentAd() || adItemData.isH5Style() || adStyle == 12) {
                if (normalAppInfo != null) {
                    icon = normalAppInfo.getIconUrl();
                } else {
                    icon = "";
                }
            } else if (adStyle == 8) {
                if (rpkAppInfo != null) {
                    icon = rpkAppInfo.getIconUrl();
                } else {
                    icon = "";
                }
            } else {
                icon = adItemData.getSourceAvatar();
            }

            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(icon)){
                iconStatus = 0;
            }
        }
    }

    /**
     * Opens the landing page through CommonHelper and passes the playback state. For example, a
     * video that completed without error is sent with hasError true, the completion message and
     * the current player position. A failed video keeps hasError true and the default message.
     */
    private void openUrlInWebView(boolean isAuto, int pos) {
        String message = StringDecoder.decode(new byte[]{}, 202);
        boolean hasError = isError;
        if (isError || isCompleted){
            hasError = true;
        }

        if (isCompleted && !isError) {
            message = StringDecoder.decode(new byte[]{}, 217);
        }

        // With no player, the reported position falls back to 0.
        int videoTime = 0;
        if (interstitialPlayer == null) {
            videoTime = 0;
        } else {
            videoTime = interstitialPlayer.getCurrentPosition();
        }

        CommonHelper.openUrlInWebView(activity, adItemData,
                false, false, backUrlInfo, sourceAppend,
                -1, 1, renderType, hasError,
                message, videoTime, isAuto, pos);
    }

    /**
     * Marks the ad as clicked, which stops reportVideoMonitor from sending its own monitor click.
     * It then sends the third-party click with touch coordinates and shake-sensor data, and the
     * platform click with currentIconStatus and the last clickResponse.
     */
    private void reportClickEvent(Analysis analysis, boolean isFromBtn) {
        isClicked = true;
        ShakeData shakeData = new ShakeData(adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);

        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, shakeData, sourceAppend, analysis.triggerAction);

        ReportUtil.reportVideoAdClick(adItemData, currentIconStatus, analysis.setClickResponse(clickResponse).setSourceAppend(sourceAppend).setAdType(adReportType).setInterfaceVersion(1), ParserField.MediaSource.VIVO + "", isFromBtn,"",interstitialPlayer.getMaterialStyle());
    }

    /**
     * Called only from startVideo, whose isPlayed guard limits these exposure reports to one per
     * play.
     */
    private void videoExposure() {
        ReportUtil.reportAdShow(adItemData, iconStatus, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "",1,interstitialPlayer.getMaterialStyle());
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);

        AppStoreBroadcast.send();
    }

    /**
     * Receives every player event and moves the ad between playing, end card, landing page and
     * finished, using the shared flags.
     */
    private InterstitialPlayer.InterstitialMediaCallback mediaCallback = new InterstitialPlayer.InterstitialMediaCallback() {

        @Override
        public void onAdClose() {
            // A first close press on a normal play sets isCompleted and shows the end card or H5
            // page. A second press then takes this first branch and finishes the Activity. After
            // an error, closing just finishes without notifying the listener.
            if (isCompleted || isQuiteVideo) {  // 播完或者点了关闭都会调用的一个方法
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
                ReportUtil.reportVideoRemove(adItemData, sourceAppend);
                if (activity != null) {
                    activity.finish();
                }
            } else {
                if (isError) {    // 播报错误中止，且loadFail了，就会finish
                    if (activity != null) {
                        activity.finish();
                    }
                } else {   // 点X ,播放完成
                    isCompleted = true;
                    if (adItemData.isH5Style()) {
                        mJumpH5 = true;
                        openUrlInWebView(true, 2);
                    } else {
                        showEnd();

                        // Only the end-card path reports playback stopped at the current position
                        // and a close event, before the monitor check below.
                        ReportUtil.reportVideoPlay(adItemData,
                                interstitialPlayer.getCurrentPosition(),
                                -1, 0, sourceAppend, adReportType);

                        ReportUtil.reportAdClosed(adItemData, sourceAppend, adReportType, 1, interstitialPlayer.getCurrentPosition(), 7, "", interstitialPlayer.getMaterialStyle(), null);
                    }
                }
            }
            // Every close path, including the early finish branches, runs the monitor check.
            reportVideoMonitor(StringDecoder2.decode(new byte[]{}, 160));
        }

        // Clicks on the video area count only when the light components are showing, or when a
        // listener exists and compliance allows video clicks. Other clicks go through dealClick
        // whenever the Activity exists, and they notify the listener even when it does not.
        @Override
        public void onAdClick(View view,final Analysis analysis, boolean isButton,boolean isVideoClick) {
            // 应用商店注册broadcast receiver
            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
            if (isVideoClick) {  // 点击视频区域
                boolean videoClickable = AdClickComplianceUtil.isVideoClickable(adItemData);
                // By Java precedence this reads as (listener present and video clickable) or light
                // components showing.
                if ((interstitialListener != null) && videoClickable || mIsShowLightComponents) {
                    analysis.setAutoDownload(false)
                            .setBtnClick(false).setSourceAppend(sourceAppend)
                            .setAdType(adReportType).setBackUrlInfo(backUrlInfo)
                            .setInterfaceVersion(1)
                            .setRenderType(renderType).setScene(1).
                            setBtnClickArea(3);
                    clickResponse = JumpUtil.dealClick(activity, adItemData, analysis, mJumpListener);

                    if (interstitialListener != null) {
                        interstitialListener.onAdClick();
                    }
                    reportClickEvent(analysis, false);
                }
            } else {
                if (null != activity) {
                    analysis.setAutoDownload(false)
                            .setBtnClick(analysis.btnClickArea == 2)
                            .setSourceAppend(sourceAppend).setAdType(adReportType)
                            .setBackUrlInfo(backUrlInfo)
                            .setInterfaceVersion(1)
                            .setRenderType(renderType);
                    clickResponse = JumpUtil.dealClick(activity, adItemData, analysis, mJumpListener);

                    reportClickEvent(analysis, isButton);
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            }
        }

        @Override
        public void netWorkReceiver(int netType) {
        }

        // On each tick whose leftTime is at least the style's widget appear time, the light
        // components are shown once, but only if they finished loading. Otherwise error 2 is
        // reported and their web view is destroyed.
        @Override
        public void timeTick(int leftTime) {
            if (interstitialPlayer != null) {
                StyleData styleData = adItemData.getStyleData();
                if (styleData != null && leftTime >= styleData.getWidgetAppearTime()) {
                    if (interstitialPlayer.getLightInteractiveComponents() != null && !mIsShowLightComponents) {
                        if (isLightComponentsLoad) {
                            mIsShowLightComponents = true;
                            interstitialPlayer.showLightComponentsWebView();
                            interstitialPlayer.interceptAction(true);
                        } else {
                            ReportUtil.reportLightComponentsError(adItemData, sourceAppend, 2);
                            interstitialPlayer.destroyLightComponentsWebView();
                        }
                    }
                }
            }
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            mCurrentPosition = currentPosition;
        }

        // One decoded error message also triggers the end step via isCloseVideo. Every error
        // reports a show failure and sets isError, so onAdClose will only finish. The error code
        // is also converted before reaching the media listener.
        @Override
        public void onVideoError(int errorCode, int extra, String errorMsg) {
            if (StringDecoder2.decode(new byte[]{}, 212).equals(errorMsg)) {
                isCloseVideo = true;
                gotoMiddlePageOrEndPage();
            }

            ReportUtil.reportAdShowFailed(adItemData,
                    1, sourceAppend, adReportType);

            isError = true;
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(errorCode), errorMsg));
            }
            reportVideoMonitor(StringDecoder2.decode(new byte[]{}, 102));
        }

        // Reports a play of the full duration and always moves to the end step. PLAYEND goes out
        // only while isCompleted is still false.
        @Override
        public void onVideoCompletion() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }

            ReportUtil.reportVideoPlay(adItemData,
                    interstitialPlayer.getDuration(),
                    -1, 1, sourceAppend, adReportType);

            // If the user already closed early, onAdClose has set isCompleted, so no PLAYEND event
            // is sent.
            if (!isCompleted) {
                isCompleted = true;

                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
            }

            gotoMiddlePageOrEndPage();

            reportVideoMonitor(StringDecoder.decode(new byte[]{}, 16));
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public void onVideoPrepared() {
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // The start report and onAdShow fire on every start, but STARTPLAY fires once, guarded by
        // isReported. The start time is saved for reportVideoMonitor.
        @Override
        public void onVideoStart() {
            ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "");

            if (!isReported) {
                isReported = true;

                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.STARTPLAY, sourceAppend);
            }

            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }

            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }

            mVideoStartTime = System.currentTimeMillis();
        }
    };

    /**
     * Sends one monitor click when playback ran past the video's attribution seconds with no user
     * click. Example: a position of 14500 ms gives 14 + 1 = 15 seconds; against an attribution of
     * 10, 15 > 10 sets videoAttribution to 1. An attribution of 0 never triggers.
     */
    private void reportVideoMonitor(String durationType) {
        int playSecond = (int) (mCurrentPosition / 1000);
        int videoAttribution = 0; // 0：否（有效） 1：是（无效）

        Video video = adItemData.getVideo();
        if (video != null) {
            int videoDuration = adItemData.getVideo().getVideoAttribution();
            playSecond = playSecond +1;
            if (playSecond > videoDuration && videoDuration != 0) {
                videoAttribution = 1;
            }
        }

        if (!isClicked && (videoAttribution == 1) && !isReportVideoMonitor) {
            isReportVideoMonitor = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, sourceAppend, 2, String.valueOf(playSecond), String.valueOf(mVideoStartTime), String.valueOf(System.currentTimeMillis()), durationType, null);
        }
    }


    /**
     * Forwards app-store notifications registered in onAdClick to the handler, together with this
     * ad and Activity.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            PartAppStoreNofityHandler.handlerJump(data, adItemData, activity);
        }
    };

    public View getVideoView() {
        return interstitialPlayer;
    }

    /**
     * Requires adItemData to have a video, since its title, description and preview URL are read
     * without a null check. Both callers reach here only for ads that were started, and startVideo
     * requires a video.
     */
    private void showEnd() {
        Video video = adItemData.getVideo();
        int adStyle = adItemData.getAdStyle();
        String title = video.getTitle();
        String desc = video.getDesc();
        String previewUrl = video.getPreviewImgUrl();
        NormalAppInfo normalAppInfo = null;
        AppAdInfo rpkAppInfo = null;
        String icon;
        Bitmap iconBitmap;

        normalAppInfo = adItemData.getNormalAppInfo();
        rpkAppInfo = adItemData.getRpkAppInfo();

        icon = AdItemDataUtil.getIconUrl(adItemData);
        boolean isEndingCardClickable = AdClickComplianceUtil.isEndingCardClickable(adItemData);
        boolean isEndingCardAutoDownload = AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);
        boolean isEndingCardBtnAutoDownload = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);

        // 图标链接以特定后缀结尾时不加载图标
        if (TextUtils.isEmpty(icon) || !icon.endsWith(StringDecoder2.decode(new byte[]{}, 197))) {
            iconBitmap = MaterialHelper.from().getBitmap(icon);
        } else {
            iconBitmap = null;
        }

        // When the preview image is not cached, a bundled asset is used instead.
        Bitmap videoPreview = MaterialHelper.from().getBitmap(previewUrl);
        if (null == videoPreview) {
            videoPreview = AssetsTool.getBitmap(activity, StringDecoder.decode(new byte[]{}, 79));
        }

        float score = -1;
        String downloadCount = "";
        // Score stays -1 and the download count stays empty unless the style is 2 or 12 and app
        // info exists.
        if (adStyle == 2 || adStyle == 12) {
            if (normalAppInfo != null) {
                score = normalAppInfo.getScore();
                downloadCount = normalAppInfo.getDownloadCount();
            }
        }

        interstitialPlayer.showEndView(videoPreview, iconBitmap,
                title, desc, score,
                downloadCount, adItemData,
                adItemData.getAdLogo(), adItemData.getAdText(),
                adItemData.getTag(),isEndingCardClickable,isEndingCardAutoDownload,isEndingCardBtnAutoDownload,
                icon);
    }

    /**
     * Pauses the player while the feedback dialog is open. isFeedbackShowing keeps onResume from
     * restarting playback underneath the dialog.
     */
    private DialogInterface.OnShowListener feedbackShowListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            if (interstitialPlayer != null) {
                interstitialPlayer.onPause();
            }
            isFeedbackShowing = true;
        }
    };
    private DialogInterface.OnDismissListener feedbackDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (interstitialPlayer != null) {
                interstitialPlayer.onResume();
            }
            isFeedbackShowing = false;
        }
    };

    /**
     * The privacy dialog follows the same pause and resume rule as the feedback dialog.
     */
    private PrivacyPermissionDialog.OnDialogListener dialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void dismiss() {
            isFeedbackShowing = false;
            if (interstitialPlayer != null) {
                interstitialPlayer.onResume();
            }
        }

        @Override
        public void onShow() {
            isFeedbackShowing = true;
            if (interstitialPlayer != null) {
                interstitialPlayer.onPause();
            }
        }
    };

    /**
     * getADBtnStyle runs here and sets currentIconStatus, so click reports carry a real state only
     * after this call.
     */
    private void showBottom() {
        interstitialPlayer.showBottomBanner(getADBtnStyle(), dialogListener, sourceAppend);
    }

    /**
     * Both listeners are attached before the tag is shown, so the first dialog already pauses
     * playback.
     */
    private void showFeedbackTag() {
        interstitialPlayer.setFeedBackShowListener(feedbackShowListener);

        interstitialPlayer.setFeedBackDismissListener(feedbackDismissListener);

        interstitialPlayer.showFeedbackTagNew();
    }

    /**
     * Runs once per play, guarded by isPlayed, and only for ads with a video. The listener, data
     * and callback are set before playback so that early events reach mediaCallback. Playback
     * starts at once when the connect type is 100 or the play type is not 2; otherwise only
     * previews are shown.
     */
    public void startVideo() {
        if (adItemData != null && adItemData.getVideo() != null && !isPlayed) {
            adItemData.setMaterialType(42);
            interstitialPlayer.setLightComponentsListener(mLightComponentsListener);
            interstitialPlayer.setData(adItemData);
            interstitialPlayer.setCallback(mediaCallback);
            int playType = 1;
            AdConfig adConfig = adItemData.getAdConfig();
            if (adConfig != null) {
                playType = adItemData.getAdConfig().getMonetVideoPlayType();
            }

            if (PrivacyHelper.from().getVivoConnectType() == 100 || playType != 2) {
                interstitialPlayer.start();
            } else {
                interstitialPlayer.showPreViews();
            }

            showBottom();
            showFeedbackTag();

            videoExposure();

            isPlayed = true;
        }
    }

    /**
     * The back press is always consumed. It first closes open light components; otherwise it only
     * shows a toast.
     */
    public boolean onBackPressed() {
        if (mIsShowLightComponents) {
            mIsShowLightComponents = false;
            interstitialPlayer.destroyLightComponentsWebView();
        } else {
            if (interstitialPlayer != null) {
                interstitialPlayer.showBackPressedToast();
            }
        }
        return true;
    }

    public void onPause() {
        if (interstitialPlayer != null) {
            interstitialPlayer.onPause();
        }
    }

    /**
     * Destroys the player and clears the play flags, including isPlayed, so startVideo's guard
     * would pass again. App-store handling for this ad moves to the global handler.
     */
    public void onRelease() {
        if (interstitialPlayer != null) {
            interstitialPlayer.onDestroy();
        }
        isClicked = false;
        isCompleted = false;
        isPlayed = false;
        isOld = false;
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    /**
     * The player resumes only when no dialog is open. On return from a landing page, mJumpH5 is
     * cleared and the ad closes if playback completed or hit the close-video error. isOld is not
     * cleared, so later resumes can close as well.
     */
    public void onResume() {
        if (interstitialPlayer != null && !isFeedbackShowing) {
            interstitialPlayer.onResume();
        }
        if (isOld || mJumpH5) {
            mJumpH5 = false;
            if (isCompleted || isCloseVideo) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Load completion sets the flag that timeTick checks before showing the components.
     */
    private final LightComponentsListener mLightComponentsListener = new LightComponentsListener() {
        @Override
        public void onProgressChanged(int newProgress) {

        }

        @Override
        public void onLoadFinish() {
            isLightComponentsLoad = true;
        }

        // Posted to the UI thread. A triggerAction of 1 becomes click area 3 and a button click;
        // anything else becomes area 2. Passing false for the video-click flag sends the event
        // down the non-video path of onAdClick.
        @Override
        public void commonClick(int triggerAction, final Analysis analysis) {
            WorkerThread.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {

                    int btnClickArea = triggerAction == 1 ? 3 : 2;
                    if (mediaCallback != null) {
                        analysis.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setAngle(0).setSpeed(0)
                                .setBtnClickArea(btnClickArea).setScene(1);

                        mediaCallback.onAdClick(interstitialPlayer,analysis, triggerAction == 1, false);
                    }
                }
            });
        }

        // The showing flag is cleared at once, so back presses stop targeting the components; the
        // web view itself is destroyed later on the UI thread.
        @Override
        public void onClose() {
            if (interstitialPlayer != null) {
                mIsShowLightComponents = false;
                WorkerThread.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (interstitialPlayer != null) {
                            interstitialPlayer.destroyLightComponentsWebView();
                        }
                    }
                });
            }
        }
    };
}
