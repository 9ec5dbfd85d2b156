/*
 * Builds and fills an interstitial ad dialog whose content switches between an app-style layout
 * and a full-image layout. The constructor sizes the dialog's root view at 260 dp wide, or 276 dp
 * when five-element app details must be shown. createAdView builds every view up front, including
 * both sets of five-element text rows. initData then picks which layout and rows stay visible from
 * mSimpleAdInfo, so it depends on createAdView having run first. Shake, slide, wipe and tap
 * interactions all go to the shared mOnADWidgetClickListener, and dismiss reports the gesture data
 * gathered while the dialog was shown.
 */
package com.vivo.ad.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.RatingDownloadView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdClickRelativeLayout;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import shield.core.runtime.strings.decode.StringDecoder;
import shield.core.runtime.strings.decode.StringDecoder2;
import ads.vivo.bridge.AdViewRefs;

public class InterstitialDialog extends BaseInterstitialDialog implements DialogInterface.OnShowListener,
		InteractionListener {

	/**
	 * Wipe overlay over the full-image layout. Only initData's non-app branch creates it, for
	 * wipe-type buttons, so it is null otherwise; dismiss checks it before mAppBgWipeImageView.
	 */
	private WipeImageView mAdWipeImageView;
	/**
	 * Wipe overlay over the app background image, created in createAdView when the active button
	 * is wipe type.
	 */
	private WipeImageView mAppBgWipeImageView;
	public AdRoundImageView mAdImageView;
	/**
	 * Container for the app layout. initData shows it for app, rpk and appointment ads and gives
	 * mAdImageView the opposite visibility.
	 */
	private AdRoundCornerView mAppParentView;
	private AdRoundImageView mAppbgView;
	public AdClickRelativeLayout mIconParentView;
	public AdGifView mIconView;
	public TextView mAppTitleView, mAppDescView;
	public BtnAdInstallView mInstallView;
	private RatingDownloadView mAppRdv;
	/**
	 * Vertical column of icon band, title, five-element rows, description, rating, action view and
	 * install button; its children appear in the order createAdView adds them.
	 */
	private LinearLayout mAppInfoParentView;
	/**
	 * Holds whichever action view manager was created last; dismiss reads gesture angle, speed and
	 * distance from it.
	 */
	private VivoActionViewManager mVivoActionViewManager;
	private static final String TAG = null;
	/**
	 * Version-1 action view added to mAppInfoParentView, kept so that initData can remove it again
	 * for the icon layout (material type 20).
	 */
	private View noImageActionView;

	public InterstitialDialog(final Context context, ADItemData adItemData, NormalAppInfo normalAppInfo,
							  SimpleAdInfo simpleAdInfo, String sourceAppend, OnADWidgetItemClickListener listener,
							  IMediaCallbackImpl mediaListener, int version) {
		super(context, adItemData, normalAppInfo, simpleAdInfo, sourceAppend, listener, mediaListener, version);
		// Width in dp, widened from 260 to 276 when five-element details will be added; the height
		// wraps the content.
		int width = DensityUtils.dp2px(getContext(), 260);
		if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
			width = DensityUtils.dp2px(getContext(), 276);
		}
		setContentView(superRootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void createAdView() {
		// The outer ad parent and the app background image both use this 266.67 dp height.
		int adHeight = DensityUtils.dp2px(getContext(), 266.67f);

		mADParentView = new AdRoundCornerView(getContext());
		LinearLayout.LayoutParams adParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adHeight);
		mADParentView.setLayoutParams(adParentParams);

		// Starting background color from a decoded string; initData replaces it with a rounded
		// drawable.
		mADParentView.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[] {}, 117)));
		mRootView.addView(mADParentView);


		mAppParentView = new AdRoundCornerView(getContext());
		RelativeLayout.LayoutParams appParentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mAppParentView.setLayoutParams(appParentParams);
		mADParentView.addView(mAppParentView);

		// The image views round their corners with the same 3.33 dp radius that getADBg uses for
		// the background.
		mAppbgView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
		mAppbgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dp2px(getContext(), 266.67f));
		mAppbgView.setLayoutParams(params);
		mAppParentView.addView(mAppbgView);

		// The wipe overlay is stacked on mAppbgView with a copy of its layout params, so both
		// cover the same area.
		if (adItemData != null && adItemData.getActiveButton() != null
				&& adItemData.getActiveButton().isWipeType()) {
			mAppBgWipeImageView = createWipeImageView();
			mAppParentView.addView(mAppBgWipeImageView, new RelativeLayout.LayoutParams(params));
		}

		mAppInfoParentView = new LinearLayout(getContext());
		mAppInfoParentView.setOrientation(LinearLayout.VERTICAL);
		mAppInfoParentView.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mAppInfoParentView.setLayoutParams(infoParams);
		mAppParentView.addView(mAppInfoParentView);


		// Added to mADParentView after mAppParentView, so it draws above the app layout; initData
		// keeps only one of the two visible.
		mAdImageView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
		mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mAdImageView.setLayoutParams(imageParams);
		mADParentView.addView(mAdImageView);

		// Icon band 106.67 dp tall, with a drawable background loaded from assets.
		mIconParentView = new AdClickRelativeLayout(getContext());
		LinearLayout.LayoutParams iconParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dp2px(getContext(), 106.67f));
		mIconParentView.setLayoutParams(iconParentParams);
		mIconParentView.setBackgroundDrawable(AssetsTool.getDrawable(getContext(),
				StringDecoder.decodeString(new byte[] {}, 150)));

		mIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 11));
		// The icon is square, 65.33 dp per side, and centred in the band.
		int width = DensityUtils.dp2px(getContext(), 65.33f);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(width, width);
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mIconView.setLayoutParams(iconParams);
		mIconParentView.addView(mIconView);

		// 版本1时，动作视图放在图标区域中
		if (mVersion == 1) {
			// In version 1 createAdView creates two managers in turn. This first one puts its view
			// in the icon band, and the field ends up holding the second.
			mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
			View freeActionView = mVivoActionViewManager.getActionView();
			if (freeActionView != null) {
				mIconParentView.addView(freeActionView);
			}
		}

		mAppInfoParentView.addView(mIconParentView);


		mAppTitleView = new TextView(getContext());
		mAppTitleView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 160)));
		mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
		mAppTitleView.setSingleLine();
		mAppTitleView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 20 dp above and 7 dp below separate the title from the icon band and the description.
		titleParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 7));
		mAppTitleView.setLayoutParams(titleParams);
		mAppInfoParentView.addView(mAppTitleView);

		// The five-element name and version row sits between title and description; in the icon
		// layout initData hides the title and fills this row instead.
		if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
			addFiveNoImageName();
		}
		mAppDescView = new TextView(getContext());
		mAppDescView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 21)));
		mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
		mAppDescView.setSingleLine();
		mAppDescView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mAppDescView.setLayoutParams(descParams);
		mAppInfoParentView.addView(mAppDescView);


		// initData decides this view's visibility and sets its top margin again according to
		// screen orientation.
		mAppRdv = new RatingDownloadView(getContext());
		LinearLayout.LayoutParams rdvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rdvParams.setMargins(0, DensityUtils.dp2px(getContext(), 5), 0, 0);
		mAppInfoParentView.addView(mAppRdv, rdvParams);

		// 版本1时，动作视图放在mAppInfoParentView上，滑动手势浮层需要适当上移
		if (mVersion == 1) {
			mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
			View actionView = mVivoActionViewManager.getActionView();
			noImageActionView = actionView;
			if (actionView != null) {
				mAppInfoParentView.addView(actionView);
				// If no view under mADParentView has the returned id, findViewById gives null and
				// the layout override below is skipped.
				int id = SlideManager.addSlideLayerIfNeed(this, -1,
						adItemData, getContext(), mADParentView, mVivoActionViewManager);
				View slideCtaView = mADParentView.findViewById(id);
				if (slideCtaView != null) {
					slideCtaView.setTag(8);
					// The slide layer copies the background image's params (match-parent width,
					// 266.67 dp high), and the bottom margin is then set to 56.33 dp.
					RelativeLayout.LayoutParams slideCtaViewLayoutParams = new RelativeLayout.
							LayoutParams(params);
					slideCtaViewLayoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 56.33f);
					slideCtaView.setLayoutParams(slideCtaViewLayoutParams);
				}
			}
		}
		// Image-style five-element block for the full-image app layout; in the icon layout
		// initData hides its name and developer views.
		if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
			addFiveImage();
		}


		// AdViewRefs receives the button before its text is set from adItemData.
		mInstallView = new BtnAdInstallView(getContext());
		mInstallView.setBtnBig();
		AdViewRefs.bindBtnInstallView(mInstallView);

		mInstallView.setText(adItemData);
		LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		installParams.setMargins(0, DensityUtils.dp2px(getContext(), 6), 0, 0);
		installParams.gravity = Gravity.CENTER;
		mInstallView.setLayoutParams(installParams);
		mAppInfoParentView.addView(mInstallView);
		// The no-image developer and size row goes below the install button.
		if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
			addFiveNoImage();
		}
		// Tag 9 marks the install button and tag 8 marks the area views; the shared listener
		// receives both.
		mInstallView.setTag(9);
		mInstallView.setOnAWClickListener(mOnADWidgetClickListener);

		// Area views get click handling only when the compliance check allows it. The install
		// button and the five-element rows are wired in every case.
		if (AdClickComplianceUtil.isAreaClickable(adItemData)) {
			if (mAppParentView != null) {
				mAppParentView.setTag(8);
				mAppParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
			}
			if (mAppbgView != null) {
				mAppbgView.setTag(8);
				mAppbgView.setOnADWidgetClickListener(mOnADWidgetClickListener);
			}
			if (mAdImageView != null) {
				mAdImageView.setTag(8);
				mAdImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
			}
			if (mAdWipeImageView != null) {
				mAdWipeImageView.setTag(8);
				mAdWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
			}
			if (mAppBgWipeImageView != null) {
				mAppBgWipeImageView.setTag(8);
				mAppBgWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
			}

			if (mIconParentView != null) {
				if (mIconParentView != null) {
					mIconParentView.setTag(8);
					mIconParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
				}
			}
			if (mIconView != null) {
				mIconView.setTag(8);
				mIconView.setOnADWidgetClickListener(mOnADWidgetClickListener);
			}
		}
	}

	/**
	 * Horizontal row with the app name (3 dp right padding) and the version, both 20 dp
	 * single-line text ellipsized at the end, with 10 dp margins above and below.
	 */
	private void addFiveNoImageName() {
		AdFiveElementLinearLayoutView mTvAppNameLayout = new AdFiveElementLinearLayoutView(getContext());
		mTvAppNameLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTvAppNameLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		mTvAppNameNoImage = new TextView(getContext());
		mTvAppNameNoImage.setTextColor(Color.parseColor(StringDecoder2.client(new byte[] {}, 202)));
		mTvAppNameNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		mTvAppNameNoImage.setSingleLine();
		mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
		mTvAppNameNoImage.setPadding(0, 0, DensityUtils.dp2px(getContext(), 3), 0);
		mTvAppNameNoImage.setGravity(Gravity.CENTER);
		mTvAppNameLayout.addView(mTvAppNameNoImage);

		mTvAppVersionNoImage = new TextView(getContext());
		mTvAppVersionNoImage.setTextColor(Color.parseColor(StringDecoder2.client(new byte[] {}, 17)));
		mTvAppVersionNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		mTvAppVersionNoImage.setSingleLine();
		mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
		mTvAppVersionNoImage.setGravity(Gravity.CENTER);
		mTvAppNameLayout.addView(mTvAppVersionNoImage);
		mTvAppNameLayout.setTag(8);
		mTvAppNameLayout.setOnADWidgetClickListener(mOnADWidgetClickListener);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = layoutParams.topMargin = DensityUtils.dip2px(getContext(), 10);
		mAppInfoParentView.addView(mTvAppNameLayout, layoutParams);
	}

	/**
	 * Two-line block for the full-image layout: a name, version and size line above a developer
	 * line. All four are 11 dp text with a 1 dp drop shadow in decoded colors.
	 */
	private void addFiveImage() {
		AdFiveElementLinearLayoutView mTvAppLinearLayoutparent = new AdFiveElementLinearLayoutView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTvAppLinearLayoutparent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout mTvLinearLayout = new LinearLayout(getContext());
		mTvLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTvAppName = new TextView(getContext());
		mTvAppName.setGravity(Gravity.CENTER);
		mTvAppName.setTextColor(Color.parseColor(StringDecoder2.client(new byte[] {}, 192)));
		mTvAppName.setShadowLayer(
				DensityUtils.dp2px(getContext(), 1),
				0.0f, DensityUtils.dp2px(getContext(), 1),
				Color.parseColor(StringDecoder.decodeString(new byte[] {}, 36)));
		mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		mTvAppName.setSingleLine();
		mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
		LinearLayout.LayoutParams mTvAppNamelayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTvAppNamelayoutParams.rightMargin = DensityUtils.dip2px(getContext(), 3);
		mTvLinearLayout.addView(mTvAppName, mTvAppNamelayoutParams);
		mTvAppVersion = new TextView(getContext());
		mTvAppVersion.setTextColor(Color.parseColor(StringDecoder2.client(new byte[] {}, 223)));
		mTvAppVersion.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0.0f,
				DensityUtils.dp2px(getContext(), 1),
				Color.parseColor(StringDecoder.decodeString(new byte[] {}, 149)));
		mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		mTvAppVersion.setSingleLine();
		mTvAppVersion.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LinearLayout.LayoutParams mTvAppVersionlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mTvAppVersionlayoutParams.rightMargin = DensityUtils.dip2px(getContext(), 3);
		mTvLinearLayout.addView(mTvAppVersion, mTvAppVersionlayoutParams);

		mTvAppSize = new TextView(getContext());
		mTvAppSize.setTextColor(Color.parseColor(StringDecoder2.client(new byte[] {}, 96)));
		mTvAppSize.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0.0f,
				DensityUtils.dp2px(getContext(), 1),
				Color.parseColor(StringDecoder2.client(new byte[] {}, 134)));
		mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		mTvAppSize.setSingleLine();
		mTvAppSize.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTvLinearLayout.addView(mTvAppSize);

		mTvAppDeveloper = new TextView(getContext());
		mTvAppDeveloper.setGravity(Gravity.CENTER);
		mTvAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
		mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		mTvAppDeveloper.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 4)));
		mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0.0f,
				DensityUtils.dp2px(getContext(), 1),
				Color.parseColor(StringDecoder2.client(new byte[] {}, 237)));
		mTvAppLinearLayoutparent.addView(mTvLinearLayout);
		mTvAppLinearLayoutparent.addView(mTvAppDeveloper);
		mTvAppLinearLayoutparent.setTag(8);
		mTvAppLinearLayoutparent.setOnADWidgetClickListener(mOnADWidgetClickListener);
		mAppInfoParentView.addView(mTvAppLinearLayoutparent, params);
	}

	/**
	 * Developer and size row for the icon layout, centred with 13 dp above and 10 dp below, in 11
	 * dp text without shadows.
	 */
	private void addFiveNoImage() {
		AdFiveElementLinearLayoutView mTvAppNoImageLayoutParent = new AdFiveElementLinearLayoutView(getContext());
		mTvAppNoImageLayoutParent.setOrientation(LinearLayout.HORIZONTAL);
		mTvNoImageAppDeveloper = new TextView(getContext());
		mTvNoImageAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
		mTvNoImageAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		mTvNoImageAppDeveloper.setTextColor(Color.parseColor(StringDecoder2.client(new byte[] {}, 170)));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.topMargin = DensityUtils.dp2px(getContext(), 13);
		layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 10);
		mTvAppNoImageLayoutParent.addView(mTvNoImageAppDeveloper);
		mTvAppSizeNoImage = new TextView(getContext());
		mTvAppSizeNoImage.setEllipsize(TextUtils.TruncateAt.END);
		mTvAppSizeNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		mTvAppSizeNoImage.setTextColor(Color.parseColor(StringDecoder2.client(new byte[] {}, 202)));
		mTvAppNoImageLayoutParent.addView(mTvAppSizeNoImage);
		mTvAppNoImageLayoutParent.setTag(8);
		mTvAppNoImageLayoutParent.setOnADWidgetClickListener(mOnADWidgetClickListener);
		mAppInfoParentView.addView(mTvAppNoImageLayoutParent, layoutParams);
	}

	/**
	 * Needs a non-null active button, which each caller checks first. The distance threshold comes
	 * from the trigger threshold and falls back to 10 when there is none.
	 */
	private WipeImageView createWipeImageView() {
		WipeImageView wipeImageView = new WipeImageView(getContext());
		TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
		if (triggerThreshold != null) {
			wipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
		} else {
			wipeImageView.setDistanceThreshold(10);
		}
		return wipeImageView;
	}


	/**
	 * Closes through the base class first, then reports. Angle, speed and distance start at 0 and
	 * come from the action view manager when one exists. For wipe-type buttons the distance is
	 * replaced by a wipe view's. When both wipe views exist the ad is in the full-image layout,
	 * where mAdWipeImageView is the visible one, so it wins.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		double angel = 0, speed = 0, distance = 0;
		if (mVivoActionViewManager != null) {
			angel = mVivoActionViewManager.getAngel();
			speed = mVivoActionViewManager.getSpeed();
			distance = mVivoActionViewManager.getDistance();
		}
		if (adItemData != null && adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()) {
			if (mAdWipeImageView != null) {
				distance = mAdWipeImageView.getDistance();
			} else if (mAppBgWipeImageView != null) {
				distance = mAppBgWipeImageView.getDistance();
			}
		}
		ReportUtil.reportAdOver(adItemData, mSourceAppend, angel, speed, distance);
		PartAppStoreNofityHandler.part2Global(adItemData);
	}

	/**
	 * Turns a shake into a click. The analysis is marked as a button click in area 3 with the
	 * shake trigger, its coordinates are fixed at -999, and a null view is passed on. A null
	 * analysis is forwarded unchanged, and nothing happens without a listener.
	 */
	@Override
	public void onShake(Analysis analysis) {
		if (mOnADWidgetClickListener != null) {
			if (analysis != null) {
				analysis.setRawX(-999)
						.setRawY(-999).setX(-999)
						.setY(-999)
						.setBtnClick(true)//摇一摇和滑一滑，为btnClick
						.setBtnClickArea(3)
						.setTriggerAction(Constants.TriggerAction.SHAKE);//摇一摇
			}
			mOnADWidgetClickListener.onClick(null, analysis);
		}
	}

	/**
	 * Works like onShake for slides: area 2 and the slide trigger, with angle and speed reset to
	 * 0.0. The sliding view itself is passed to the listener.
	 */
	@Override
	public void onSlide(View view, Analysis analysis) {
		if (mOnADWidgetClickListener != null) {
			if (analysis != null) {
				analysis.setRawX(-999)
						.setRawY(-999).setX(-999)
						.setY(-999).setAngle(0.0)
						.setSpeed(0.0)
						.setBtnClick(true)//摇一摇和滑一滑，为btnClick
						.setBtnClickArea(2)
						.setTriggerAction(Constants.TriggerAction.SLIDE);//滑一滑
			}
			mOnADWidgetClickListener.onClick(view, analysis);
		}
	}

	/**
	 * Fills the views built by createAdView and returns early when there is no mSimpleAdInfo. App,
	 * rpk and appointment ads use the app layout: the icon layout for material type 20, otherwise
	 * the background-image layout with the info column pinned to the bottom. Any other ad shows
	 * mAdImageView alone.
	 */
	@Override
	public void initData() {
		if (mSimpleAdInfo == null) {
			return;
		}
		refershInterstitialStyle();

		if (mSimpleAdInfo.isAppAd() || mSimpleAdInfo.isRpkAd() || mSimpleAdInfo.isAppointmentAd()) {
			// getADBg(-1) fills white, since -1 is 0xFFFFFFFF, the same int as Color.WHITE.
			mADParentView.setBackgroundDrawable(getADBg(-1));
			mAppParentView.setVisibility(View.VISIBLE);
			mAdImageView.setVisibility(View.GONE);

			if (mSimpleAdInfo.getMaterialType() == 20) {
				mIconParentView.setVisibility(View.VISIBLE);
				mAppTitleView.setVisibility(View.VISIBLE);
				mAppDescView.setVisibility(View.VISIBLE);
				mAppbgView.setVisibility(View.GONE);
				// Static icons use a ready bitmap. GIF icons load by URL, and the decode is posted
				// to the icon view so it runs on the UI thread. Only success is handled, so
				// nothing is set on the icon when loading fails.
				if (!mSimpleAdInfo.isGifAppIconUrl()) {
					mIconView.setImageBitmap(mSimpleAdInfo.getAppIconBitmap());
				} else {
					VivoImageloader.get().loadImage(mSimpleAdInfo.getAppIconUrl(), new SimpleImageLoadLoadListener() {
						@Override
						public void onSuccess(final String path, final byte[] data, final File file) {
							mIconView.post(new SafeRunnable() {
								@Override
								public void safelyRun() {
									mIconView.setGifRoundWithOverlayColor(Color.WHITE);
									mIconView.decode(data, file);
								}
							});
						}
					});
				}

				ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mAppTitleView, mSimpleAdInfo.getAppTitle());
				mAppDescView.setText(mSimpleAdInfo.getAppDesc());

				// The rating view needs both a positive score and a non-empty download count.
				// Otherwise it is INVISIBLE, which unlike GONE keeps its space in the column. Its
				// top margin is 14 dp in portrait and 9 dp in landscape.
				if (mNormalAppInfo.getScore() > 0 && !TextUtils.isEmpty(mNormalAppInfo.getDownloadCount())) {
					mAppRdv.setDownloadStr(mNormalAppInfo.getDownloadCount() + StringDecoder.decodeString(new byte[] {}, 224));
					mAppRdv.setRating(mNormalAppInfo.getScore());
					int orientation = getContext().getResources().getConfiguration().orientation;
					LinearLayout.LayoutParams rdvParams = (LinearLayout.LayoutParams) mAppRdv.getLayoutParams();
					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						rdvParams.setMargins(0, DensityUtils.dp2px(getContext(), 14), 0, 0);
					} else {
						rdvParams.setMargins(0, DensityUtils.dp2px(getContext(), 9), 0, 0);
					}
					mAppRdv.setLayoutParams(rdvParams);
					mAppRdv.setVisibility(View.VISIBLE);
				} else {
					mAppRdv.setVisibility(View.INVISIBLE);
				}
				// Five-element mode replaces the title and rating with the no-image rows. The
				// developer line joins the developer, a decoded separator, the size divided by
				// 1024 and a decoded suffix; for an integral size, 2048 gives 2.
				if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
					if (null != mTvAppDeveloper) {
						NormalAppInfo appInfo = adItemData.getNormalAppInfo();
						mAppRdv.setVisibility(View.GONE);
						mAppTitleView.setVisibility(View.GONE);
						mTvAppNameNoImage.setMaxLines(1);
						mTvAppNameNoImage.setMaxEms(6);
						mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
						ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppNameNoImage, appInfo.getName());
						mTvAppVersionNoImage.setMaxLines(1);
						mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
						mTvAppVersionNoImage.setText(StringDecoder.decodeString(new byte[] {}, 83) + appInfo.getVersionName());
						mTvNoImageAppDeveloper.setText(adItemData.getNormalAppInfo().getDeveloper() + StringDecoder2.client(new byte[] {}, 20)
								+ adItemData.getNormalAppInfo().getSize() / 1024 + StringDecoder2.client(new byte[] {}, 88));
						// Hides the name and developer views from addFiveImage, which this layout
						// does not use.
						setImageFiveVisibility(View.GONE);
					}
				}
				if (mVersion == 1) {
					// indexOfChild returns -1 when the version-1 action view is not in the info
					// column, so the removal runs only when it was added there.
					if (mAppInfoParentView.indexOfChild(noImageActionView) >= 0) {
						mAppInfoParentView.removeView(noImageActionView);
					}
				}

			} else {
				// Background-image layout: the icon band, title, description and rating are
				// hidden, and the ad bitmap fills mAppbgView and its wipe overlay if there is one.
				mIconParentView.setVisibility(View.GONE);
				mAppTitleView.setVisibility(View.GONE);
				mAppDescView.setVisibility(View.GONE);
				mAppRdv.setVisibility(View.GONE);
				mAppbgView.setVisibility(View.VISIBLE);
				mAppbgView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
				if (mAppBgWipeImageView != null) {
					mAppBgWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
				}

				// The info column is changed from match-parent to wrap-content and pinned
				// bottom-centre over the image.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				installParams.setMargins(0, DensityUtils.dip2px(getContext(), 8), 0,
						DensityUtils.dip2px(getContext(), 23.33f));
				installParams.gravity = Gravity.CENTER;
				// installParams (8 dp top, 23.33 dp bottom) are applied only without five
				// elements. With them, the image-style rows are filled and the no-image name and
				// developer views are hidden.
				if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
					NormalAppInfo appInfo = adItemData.getNormalAppInfo();
					mTvAppName.setMaxLines(1);
					mTvAppName.setMaxEms(7);
					mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
					ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppName, appInfo.getName());
					mTvAppVersion.setMaxLines(1);
					mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
					mTvAppVersion.setText(StringDecoder.decodeString(new byte[] {}, 188) + appInfo.getVersionName());
					// The size is divided by 1024 before a decoded suffix is appended.
					mTvAppSize.setText(appInfo.getSize() / 1024 + StringDecoder.decodeString(new byte[] {}, 227));
					mTvAppDeveloper.setText(appInfo.getDeveloper());
					setNoImageFiveVisibility(View.GONE);
				} else {
					mInstallView.setLayoutParams(installParams);
				}

				mAppInfoParentView.setLayoutParams(layoutParams);
			}
			// Ad style 6 hides the install button in both app layouts.
			if (6 == mSimpleAdInfo.getAdStyle()) {
				mInstallView.setVisibility(View.GONE);
			}

		} else {
			// Non-app ads: the full-image layout on a rounded background of a decoded color.
			mADParentView.setBackgroundDrawable(getADBg(Color.parseColor(StringDecoder2.client(new byte[] {}, 228))));
			mAppParentView.setVisibility(View.GONE);
			mAdImageView.setVisibility(View.VISIBLE);
			mAdImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());

			if (adItemData != null && adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()) {
				// The overlay is created here rather than in createAdView, and it is added with
				// mAdImageView's own params object, so both cover the same area.
				mAdWipeImageView = createWipeImageView();
				mADParentView.addView(mAdWipeImageView, mAdImageView.getLayoutParams());
			}

			if (mAdWipeImageView != null) {
				mAdWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
			}
			// 版本1时，动作视图和滑动手势浮层放到mADParentView上，并重新设置浮层的布局
			if (mVersion == 1) {
				// This manager replaces any stored by createAdView, so dismiss reads its gesture
				// data. Its view is added only when it carries RelativeLayout params, which are
				// pinned to the parent's bottom.
				mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
				View actionView = mVivoActionViewManager.getActionView();
				if (actionView != null && actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
					((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mADParentView.addView(actionView);
					int id = SlideManager.addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView, mVivoActionViewManager);
					View slideCtaView = mADParentView.findViewById(id);
					if (slideCtaView != null) {
						slideCtaView.setTag(8);
						// The slide layer takes a copy of mAdImageView's match-parent params and
						// covers the whole image with no extra margin.
						slideCtaView.setLayoutParams(new RelativeLayout.LayoutParams(mAdImageView.getLayoutParams()));
					}
				}
			}
		}

	}

	/**
	 * Solid rounded rectangle in the given ARGB color with 3.33 dp corners. The eight radii are x
	 * and y pairs for the four corners, and the null inset and inner radii leave no hole.
	 */
	private Drawable getADBg(int color) {
		int radius = DensityUtils.dp2px(getContext(), 3.33f);
		float[] outerRadii = new float[] {
				radius, radius, radius, radius,
				radius, radius, radius, radius
		};
		RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
		ShapeDrawable bg = new ShapeDrawable(roundRectShape);

		bg.getPaint().setColor(color);
		bg.getPaint().setStyle(Paint.Style.FILL);
		return bg;
	}

	/**
	 * Changes only the name and developer views from addFiveImage; the version and size views keep
	 * their visibility. The null checks allow calls when the five-element views were never built.
	 */
	private void setImageFiveVisibility(int visibility) {
		if (null != mTvAppName) {
			mTvAppName.setVisibility(visibility);
		}
		if (null != mTvAppDeveloper) {
			mTvAppDeveloper.setVisibility(visibility);
		}
	}

	/**
	 * Changes only the developer and name views of the no-image rows; the version and size views
	 * keep their visibility. Each view is skipped when null.
	 */
	private void setNoImageFiveVisibility(int visibility) {
		if (null != mTvNoImageAppDeveloper) {
			mTvNoImageAppDeveloper.setVisibility(visibility);
		}
		if (null != mTvAppNameNoImage) {
			mTvAppNameNoImage.setVisibility(visibility);
		}
	}

}
