/*
 * Loads an interstitial ad through the base wrapper and shows it, either as an in-process dialog
 * (video or image) or by launching a separate video activity. It then forwards exposure, click,
 * close and failure events to the registered listeners. The load step stores loadType, which later
 * decides whether onMaterialSuccess builds simpleAdInfo and reports readiness, and the image
 * dialog reads that simpleAdInfo. showAd(dialog) attaches the dismiss, show and feedback listeners
 * that drive exposure and close reporting. The current dialog, the click flag and the video
 * progress fields are shared between the dialog callbacks, the click handler and
 * reportVideoMonitor.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import app.assets.config.Logger;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.util.List;
import java.util.Map;

import secured.strings.runtime.decoder.impl.StringDecoder;
import secured.strings.runtime.decoder.impl.StringDecoder2;

public abstract class BaseInterstitialAdWrap extends BaseAdWrap {
	private static final String TAG = "BaseInterstitialAdWrap";

	//加载类型
	public int loadType = -1;
	//展示Activity
	public Activity activity;
	//插屏dialog
	private BaseInterstitialDialog interstitialDialog;
	//当前视频进度
	private int mCurrentPosition;
	//视频开始时间
	private long mVideoStartTime;
	//回调监听
	public UnifiedVivoInterstitialAdListener interstitialListener;
	//media回调监听
	public MediaListener mediaListener;
	//视频结束上报标记
	private boolean isReportVideoMonitor;
	//是否点击
	private boolean isClicked;
	//插屏信息
	private SimpleAdInfo simpleAdInfo;
	//关闭方式
	private int closeType = 6;
	//最大标题长度
	private static final int MAX_TITLE_LENGTH = 8;
	//最大文案长度
	private static final int MAX_DESC_LENGTH = 15;
	//缩短后的最大标题长度
	private static final int MAX_TITLE_LENGTH_N = 5;
	//缩短后的最大文案长度
	private static final int MAX_DESC_LENGTH_N = 8;

	/**
	 * Media callback shared by both dialog kinds: it records playback position in milliseconds and
	 * the start time, and routes both completion and error into the one-shot video monitor report.
	 */
	private IMediaCallbackImpl iMediaCallback = new IMediaCallbackImpl() {
		@Override
		public void onProgress(long progress, long duration) {
			super.onProgress(progress, duration);
			// Stored as int milliseconds; reportVideoMonitor divides by 1000 to get whole seconds.
			mCurrentPosition = (int) progress;
		}

		@Override
		public void onVideoStart() {
			mVideoStartTime = System.currentTimeMillis();
		}

		@Override
		public void onVideoCompletion() {
			reportVideoMonitor(StringDecoder.decode(new byte[]{}, 156));
		}

		@Override
		public void onVideoError(int errorCode, int extra, String msg) {
			reportVideoMonitor(StringDecoder.decode(new byte[]{}, 141));
		}
	};
	//视频结束三方上报
	private void reportVideoMonitor(String msg) {
		// Played seconds are truncated and then incremented before comparison. For example,
		// position 4500 gives 4, then 5; with attribution 4 the report fires with playedTime 5,
		// while attribution 5 or 0 produces no report.
		int playedTime = mCurrentPosition / 1000;
		Video video = adItemData.getVideo();
		boolean actionWhenClick = false;
		if (video != null) {
			int videoAttribution = adItemData.getVideo().getVideoAttribution();
			if (++playedTime > videoAttribution && videoAttribution != 0) {
				actionWhenClick = true;
			}
		}
		// Skipped once a click has already sent the third-party click event (see onAdClick), so a
		// click is never double counted as a video-driven click.
		if (isClicked || !actionWhenClick) {
			return;
		}
		// Completion, error and close can all reach this point, so the flag limits the report to
		// once per wrapper instance.
		if (!isReportVideoMonitor) {
			isReportVideoMonitor = true;
			ThirdReportUtil.reportAdThirdPartyEvent(
					adItemData,
					Constants.AdEventType.CLICK,
					adParams.getSourceAppend(),
					2, String.valueOf(playedTime), String.valueOf(mVideoStartTime),
					String.valueOf(System.currentTimeMillis()), msg,
					null);
		}
	}
	//五要素点击回调
	private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
		@Override
		public void onClick(View view, Analysis analysis) {
			// Clicks without analysis data are ignored, with no report and no dismiss.
			if (analysis == null) return;
			Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 215) + analysis.x + StringDecoder.decode(new byte[]{}, 197) + analysis.y
					+ StringDecoder.decode(new byte[]{}, 14) + analysis.rawX + StringDecoder.decode(new byte[]{}, 232) + analysis.rawY);

			// The compliance helpers can reject a click based on the tap area or the view, in
			// which case the dialog stays open and nothing is reported.
			if (AdClickComplianceUtil.isAreaClickView(analysis, adItemData)
					|| AdClickComplianceUtil.isInterceptClickView(view, adItemData)) { //点击区域或视图被拦截时不处理
				return;
			}
			// Five-element display is flagged only when the tapped view is the five-element layout
			// and the check utility agrees for this ad.
			boolean showElement = view instanceof FiveElementLinearLayoutView
					&& FiveElementCheckUtil.shouldShowElement(adItemData);
			onAdClick(adItemData, view, analysis, showElement);
			if (interstitialDialog != null) {
				if (interstitialDialog.isShowing()) {
					// Close type 14 marks a click-driven close instead of the default 6; dismiss
					// fires the dismiss listener, so onAdClose reports this value for image ads.
					closeType = 14;
					interstitialDialog.dismiss();
				}
			}
		}
	};


	public BaseInterstitialAdWrap(Activity activity, AdParams adParams) {
		super(activity, adParams);
		this.activity = activity;
	}

	@Override
	public int getAdType() {
		// Fixed ad type code for interstitials, passed up to the base wrapper.
		return 4;
	}

	@Override
	public void loadAd() {
		// Plain loads use type 1, the image path whose onMaterialSuccess builds the ad info.
		loadAd(1);
	}

	public void loadVideoAd() {
		// Video loads use type 2; onMaterialSuccess then does nothing, and readiness comes from
		// materialLoad.
		loadAd(2);
	}

	@Override
	public void loadAd(int loadType) {
		loadAdReal(loadType, null);
	}

	public void loadAdReal(int loadType, Map<String, String> map) {
		this.loadType = loadType;
		// loadType is stored before the base load starts, so material callbacks see it. Type 2
		// maps to request code 42 and any other value to 41.
		super.loadAd(loadType, loadType == 2 ? 42 : 41, -1, true, map);
	}

	/**
	 * 展示广告
	 */
	public void showAd() {
		// Showing before a successful load, or while a dialog is already visible, is a silent
		// no-op.
		if (adItemData == null) {
			VOpenLog.d(TAG, StringDecoder.decode(new byte[]{}, 238));
			return;
		}
		if (interstitialDialog != null && interstitialDialog.isShowing()) {
			VOpenLog.d(TAG, StringDecoder.decode(new byte[]{}, 93));
			return;
		}

		// In bid mode 2 the caller's bidding price must be positive and no higher than the ad
		// price. For example, price 100 with bid 120 fails with error 402136 and nothing is shown.
		if (adItemData.getBidMode() == 2) {
			int bidPrice = this.biddingPrice;
			if (bidPrice <= 0 || bidPrice > adItemData.getPrice()) {
				ErrorHelper.interstitialError(interstitialListener, new VivoAdError(402136, StringDecoder2.decode(new byte[]{}, 212)));
				return;
			}
		}
		// Any ad carrying a Video object takes the video dialog; all others take the image dialog.
		if (isVideoMaterial(adItemData)) {
			showVideoAdDialog();
		} else {
			showImageAdDialog();
		}
	}
	/**
	 * 展示插屏视频
	 */
	private void showVideoAdDialog() {

		Video video = adItemData.getVideo();
		// Cannot happen when reached from showAd, since isVideoMaterial already required a Video;
		// it only logs.
		if (video == null) {
			VOpenLog.d(TAG, StringDecoder2.decode(new byte[]{}, 161));
			return;
		}
		// A video without a URL is reported to the listener as failure 40219 rather than opening
		// an empty player.
		if (TextUtils.isEmpty(video.getVideoUrl())) {
			AdError error = new AdError(40219, StringDecoder2.decode(new byte[]{}, 139), adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority());
			notifyFailed(error);
			return;
		}
		//初始化插屏信息
		initInfo();
		//应用信息
		NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
		//初始化插屏dialog
		UnifiedInterstitialVideoDialog dialog = new UnifiedInterstitialVideoDialog(activity, adItemData, normalAppInfo, simpleAdInfo, adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1);
		//展示视频
		showAd(dialog);
		//开始播放视频
		dialog.play(adParams.getSourceAppend(), getReportAdType());
	}

	/**
	 * Shows a video ad in a separate activity instead of a dialog. It applies the same bid-price
	 * check but does not check for an open dialog.
	 */
	public void showVideoAd(Activity activity) {

		if (adItemData == null) return;
		if (adItemData.getBidMode() == 2) {
			int bidPrice = this.biddingPrice;
			if (bidPrice <= 0 || bidPrice > adItemData.getPrice()) {
				ErrorHelper.interstitialError(interstitialListener, new VivoAdError(402136, StringDecoder.decode(new byte[]{}, 116)));
				return;
			}
		}
		//reqId
		String reqId = this.reqId;
		// The listeners are parked in a manager keyed by reqId, which is also sent in the intent,
		// so the started activity can look up its callbacks.
		RewardVideoCallbackManager.from().putInterstitialCallBack(reqId, interstitialListener);
		RewardVideoCallbackManager.from().putMediaListener(reqId, this.mediaListener);
		Intent intent = new Intent(activity, InterstitialVideoActivity.class);
		intent.putExtra(StringDecoder2.decode(new byte[]{}, 33), adItemData);
		intent.putExtra(StringDecoder2.decode(new byte[]{}, 71), adParams.getSourceAppend());
		intent.putExtra(StringDecoder.decode(new byte[]{}, 6), getReportAdType());
		intent.putExtra(StringDecoder2.decode(new byte[]{}, 156), adParams.getBackUrlInfo());
		intent.putExtra(StringDecoder2.decode(new byte[]{}, 203), Utils.getProcessName(activity));
		intent.putExtra(StringDecoder.decode(new byte[]{}, 152), reqId);
		activity.startActivity(intent);
	}

	/**
	 * Null-safe: a null ad counts as non-video.
	 */
	private boolean isVideoMaterial(ADItemData info) {
		return info != null && info.getVideo() != null;
	}


	public void setInterstitialAdListener(UnifiedVivoInterstitialAdListener listener) {
		this.interstitialListener = listener;
	}

	public void setMediaListener(MediaListener listener) {
		mediaListener = listener;
	}

	@Override
	public void destroy() {
		// The listeners are cleared before dismiss, so destroying the ad does not run onAdClose
		// and fires no close report or onAdClose callback.
		if (interstitialDialog != null) {
			interstitialDialog.setFeedbackOnDismissListener(null);
			interstitialDialog.setFeedbackOnShowListener(null);
			interstitialDialog.setOnDismissListener(null);
			interstitialDialog.dismiss();
		}
		// Hands any app-store notification registration made at click time back from this wrapper.
		PartAppStoreNofityHandler.part2Global(adItemData);
	}

	@Override
	public void onFailed(@NonNull AdError error) {
		super.onFailed(error);
		notifyFailed(error);
	}

	/**
	 * Converts the internal error to the public error type; failures are dropped when no listener
	 * is set.
	 */
	public void notifyFailed(@NonNull AdError error) {
		if (this.interstitialListener != null) {
			this.interstitialListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
		}
	}

	@Override
	public void callbackBidPriceError() {
		if (interstitialListener != null) {
			interstitialListener.onAdFailed(new VivoAdError(402136, StringDecoder.decode(new byte[]{}, 114)));
		}
	}

	@Override
	public String getReportAdType() {
		return StringDecoder.decode(new byte[]{}, 85);
	}

	private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
		@Override
		public void onAppStoreNotifyData(AppStoreNotifyData notifyData) {
			// Registered in onAdClick; app-store notifications arriving later are turned into a
			// jump using the current ad and activity.
			PartAppStoreNofityHandler.handlerJump(notifyData, adItemData, activity);
		}
	};

	@Override
	public boolean materialLoad(long delay) {
		// Video ads are reported ready straight away, with third-party reporting and material
		// fetch started alongside. Image ads fetch material and defer to the base class, whose
		// success leads to onMaterialSuccess.
		if (isVideoMaterial(adItemData)) {
			// An empty video URL fails the load through onFailed, so both the base class and the
			// listener are notified.
			if (TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
				AdError error = new AdError(40219, StringDecoder2.decode(new byte[]{}, 151), adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority());
				onFailed(error);
				return false;
			}
			notifySuccess();
			thirdReport();
			downloadActiveView();
			ViewUtils.fetchMaterial(adItemData);
			return true;
		} else {
			ViewUtils.fetchMaterial(adItemData);
			return super.materialLoad(delay);
		}
	}

	@Override
	public void onMaterialSuccess(@NonNull ADItemData info) {
		// Only image loads (type 1) act here; initInfo must run before notifySuccess because
		// showImageAdDialog reads simpleAdInfo without rebuilding it.
		if (loadType == 1) {
			super.onMaterialSuccess(info);
			initInfo();
			notifySuccess();
		}
	}

	public void notifySuccess() {
		// The ready time is recorded before the callbacks so it is set by the time the caller
		// reacts to onAdReady.
		setAdReadyTime(System.currentTimeMillis());
		if (interstitialListener != null) {
			interstitialListener.onAdReady();
		}
		if (mediaListener != null) {
			mediaListener.onVideoCached();
		}
	}
	/**
	 * 展示插屏图片
	 */
	private void showImageAdDialog() {
		// Also guards against a missing material or a dialog that is already showing, since this
		// method is private but could be reached by other paths.
		if (adItemData == null || adItemData.getAdMaterial() == null || (interstitialDialog != null && interstitialDialog.isShowing())) {
			VOpenLog.e(TAG, StringDecoder.decode(new byte[]{}, 234));
			return;
		}
		//材质信息
		AdMaterial adMaterial = adItemData.getAdMaterial();
		//是否无图片素材
		boolean asIsLoad = adItemData.isNoImage();
		String materialUrl;
		// No-image ads use the app icon as their main picture, while other ads use the first image
		// URL, or an empty string when there is none.
		if (!asIsLoad) {
			List<String> imageUrls = adMaterial.getImageUrls();
			if (imageUrls != null && !imageUrls.isEmpty()) {
				materialUrl = imageUrls.get(0);
			} else {
				materialUrl = "";
			}
		} else {
			materialUrl = AdItemDataUtil.getIconUrl(adItemData);
		}

		// URLs with this suffix skip the bitmap cache entirely and are passed on by URL alone; for
		// all other URLs a cached bitmap is required.
		boolean skipBitmapLoad = !TextUtils.isEmpty(materialUrl) && materialUrl.endsWith(StringDecoder2.decode(new byte[]{}, 153));
		Bitmap bitmap = null;
		if (!skipBitmapLoad) {
			bitmap = MaterialHelper.from().getBitmap(materialUrl);
		}
		// A required bitmap that is not in the cache fails with 40219 and no dialog is shown.
		if (bitmap == null && !skipBitmapLoad) {
			AdError error = new AdError(40219, StringDecoder.decode(new byte[]{}, 95), adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority());
			notifyFailed(error);
			return;
		}
		//应用icon地址
		String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
		// The same suffix rule is applied to the icon; no-image ads skip this because their icon
		// bitmap is set below from the main material.
		skipBitmapLoad = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[]{}, 159));
		if (!skipBitmapLoad && !adItemData.isNoImage()) {
			simpleAdInfo.setAppIconBitmap(MaterialHelper.from().getBitmap(iconUrl));
		}
		//应用icon地址
		simpleAdInfo.setAppIconUrl(iconUrl);

		// The one loaded bitmap becomes the ad picture for image ads, or the icon for no-image
		// ads.
		if (!adItemData.isNoImage()) {
			simpleAdInfo.setAdBitmap(bitmap);
		} else {
			simpleAdInfo.setAppIconBitmap(bitmap);
		}

		//应用信息
		NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();

		// The shorter limits are used: 5 characters for the title and 8 for the description,
		// applied by SubString.
		simpleAdInfo.setAppTitle(getFitString(adMaterial.getTitle(), MAX_TITLE_LENGTH_N));
		simpleAdInfo.setAppDesc(getFitString(adMaterial.getSummary(), MAX_DESC_LENGTH_N));
		// From Android R (API 30) onward a different dialog class is used; both receive the same
		// data and callbacks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			InterstitialDialog dialog = new InterstitialDialog(activity, adItemData,
					normalAppInfo, simpleAdInfo, adParams.getSourceAppend(),
					onADWidgetClickListener, iMediaCallback, 1);
			showAd(dialog);
		} else {

			UnifiedInterstitialDialog dialog = new UnifiedInterstitialDialog(activity,
					adItemData, normalAppInfo, simpleAdInfo, adParams.getSourceAppend(),
					onADWidgetClickListener, iMediaCallback, 1);
			//展示dialog
			showAd(dialog);
		}
	}

	/**
	 * 设置插屏参数
	 */
	private void initInfo() {
		// A fresh info object on each call, so nothing from an earlier ad carries over.
		simpleAdInfo = new SimpleAdInfo();
		simpleAdInfo.setAppAd(adItemData.isAppAd());
		simpleAdInfo.setRpkAd(adItemData.isRpkAd());
		simpleAdInfo.setAppointmentAd(adItemData.isAppointmentAd());
		simpleAdInfo.setAdStyle(adItemData.getAdStyle());
		simpleAdInfo.setAdTag(adItemData.getTag());
		simpleAdInfo.setAdLogo(adItemData.getAdLogo());
		simpleAdInfo.setAdText(adItemData.getAdText());
		Deeplink deeplink = adItemData.getNormalDeeplink();
		Deeplink rdeeplink = adItemData.getRpkDeeplink();
		// A deeplink counts only when it exists and its status is 1.
		boolean hasDeeplink = deeplink != null && 1 == deeplink.getStatus();
		boolean hasRDeeplink = rdeeplink != null && 1 == rdeeplink.getStatus();
		simpleAdInfo.setDeeplink(hasDeeplink);
		simpleAdInfo.setRpkDeeplink(hasRDeeplink);
		simpleAdInfo.setMaterialType(adItemData.getMaterialType());
		// Feedback is enabled only for a non-null, non-empty feedback list.
		simpleAdInfo.setHasFeedback(adItemData.getFeedbacks() != null && adItemData.getFeedbacks().size() > 0);
	}

	private void showAd(final BaseInterstitialDialog finalInterstitialDialog) {
		// Stored first so the click handler, the feedback listeners and destroy all act on this
		// dialog.
		interstitialDialog = finalInterstitialDialog;
		finalInterstitialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every dismiss not preceded by destroy ends in onAdClose, including clicks, which
				// first set closeType to 14.
				onAdClose();
			}
		});
		finalInterstitialDialog.setOnShowListener(new BaseInterstitialDialog.OnShowInterstitialListener() {
			@Override
			public void onShow(DialogInterface dialog, int downX, int downY, int upX, int upY) {
				onAdExposure(adItemData, downX, downY, upX, upY);
			}
		});

		finalInterstitialDialog.setFeedbackOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				if (interstitialDialog != null) {
					interstitialDialog.notifyFeedBackDialogShow(true);
				}
			}
		});
		finalInterstitialDialog.setFeedbackOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (interstitialDialog != null) {
					interstitialDialog.notifyFeedBackDialogShow(false);
				}
			}
		});
		AdConfig adConfig = adItemData.getAdConfig();
		if (adConfig != null) {
			finalInterstitialDialog.setInterstitialStyle(adConfig.getInterstitialStyle());
		}
		// Nothing is shown if the activity is null or finishing, but the dialog still stays stored
		// with its listeners attached.
		if (activity != null && !activity.isFinishing()) {
			finalInterstitialDialog.show();
		}
	}
	/**
	 * 广告点击
	 *
	 * @param data 广告数据
	 */
	private void onAdClick(@NonNull ADItemData data, View view, Analysis an, boolean showElement) {
		// Registered before handling the click so app-store notifications caused by this click
		// reach appStoreNotifyCallback.
		PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
		// The analysis must be fully filled in before dealClick uses it; the button flag is true
		// only when btnClickArea is 1.
		an.setAutoDownload(false)
				.setBtnClick(an.btnClickArea == 1)
				.setSourceAppend(adParams.getSourceAppend())
				.setAdType(getReportAdType())
				.setBackUrlInfo(adParams.getBackUrlInfo())
				.setInterfaceVersion(1)
				.setRenderType(renderType);
		int clickResponse = JumpUtil.dealClick(activity, data, an);
		ShakeData shakeData = new ShakeData(adItemData.getActiveButton());
		shakeData.setSensorAngle(an.angle);
		shakeData.setSensorSpeed(an.speed);
		// The jump result is written into the analysis so the click report includes it.
		an.setClickResponse(clickResponse);
		ReportUtil.reportAdClick(data, an, shakeData, showElement);
		// The third-party click is sent once per ad mark, and the mark is flipped afterwards.
		// Setting isClicked also suppresses the later video monitor click report.
		if (data.getADMarkInfo() != null && !data.getADMarkInfo().isReportClick()) {
			isClicked = true;
			ReportUtil.reportAdThirdPartyEvent(data,
					Constants.AdEventType.CLICK,
					an.rawX, an.rawY,
					an.x, an.y,
					shakeData,
					-999,
					-999,
					-999,
					-999,
					adParams.getSourceAppend(),
					an.triggerAction);
			data.getADMarkInfo().setReportClick(true);
		}
		if (interstitialListener != null) {
			interstitialListener.onAdClick();
		}
	}

	/**
	 * 广告曝光
	 *
	 * @param data  数据
	 */
	private void onAdExposure(ADItemData data, int downX, int downY, int upX, int upY) {
		// Placeholder -999 coordinates are used where no click position applies; only the show
		// gesture coordinates are real.
		ReportUtil.reportAdThirdPartyEvent(data,
				Constants.AdEventType.SHOW,
				-999,
				-999,
				-999,
				-999,
				downX, downY, upX, upY,
				adParams.getSourceAppend(),
				null);
		// 展示上报
		ReportUtil.reportAdShow(data, downX, downY, upX, upY, getReportAdType(), adParams.getSourceAppend(), 1);
		//回调
		if (interstitialListener != null) {
			interstitialListener.onAdShow();
		}
		//发送广播
		AppStoreBroadcast.send();
	}

	/**
	 * 广告关闭
	 */

	private void onAdClose() {
		//视频监测上报
		reportVideoMonitor(StringDecoder2.decode(new byte[]{}, 78));
		// Only non-video ads send the close report here, using closeType (6 by default, 14 after a
		// click); video ads rely on the monitor report above.
		if (!isVideoMaterial(adItemData)) {
			//图片广告上报
			ReportUtil.reportAdClosed(adItemData, -1, -1, closeType, getReportAdType(), adParams.getSourceAppend());
		}
		//回调
		if (interstitialListener != null) {
			interstitialListener.onAdClose();
		}
	}

	/**
	 * 获取适配字符串
	 */
	private String getFitString(String info, int fitLength) {
		// Truncation is delegated entirely to SubString, including how it treats null or short
		// input.
		return SubString.getSubString(info, fitLength);
	}
}
