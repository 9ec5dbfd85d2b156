/*
 * Builds and runs a full-screen splash ad view. The constructor builds a hidden view tree when the
 * splash orientation is 1 or 2. render() then fills the tree from one ADItemData: either an
 * app-info layer with icon, name and description, or a full image layer, plus a skip button, an
 * optional action view, an ad tag and five-element info. It then starts a one-second countdown
 * that ends in timeOver(). mADItemData, mCountDown and mSplashClickListener are shared by every
 * step, and render() must run before the countdown or skip methods because they read mADItemData
 * and mSkipView. Clicks, wipes, shakes, slides, exposure and failures are all forwarded to the
 * SplashClickListener.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.ADImageView;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.SplashImageView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRelativeRootView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.palette.Palette;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import strings.protect.codec.decode.runtime.StringDecoder;
import strings.protect.codec.decode.runtime.StringDecoder2;

/**
 * Acts as its own widget-click and interaction listener, so child image views, the app icon and
 * VivoActionViewManager all report back through onClick, onShake and onSlide, which forward to
 * mSplashClickListener.
 */
public class SplashAdView extends LinearLayout implements OnADWidgetItemClickListener, InteractionListener {
    private static final String TAG = null;
    public RelativeLayout mRootView;
    public RelativeLayout mImageLayout;
    public AdRelativeRootView mAppInfoLayout;
    public TextView mSkipView;
    public AdGifView mAppIconView;
    public TextView mAppNameView;
    public LinearLayout mAppInfoView;
    public TextView mAppDescView;
    public ADTagView mAdTagView;
    public ImageView mGeometryMask;
    public VivoActionViewManager mVivoActionViewManager;
    public RelativeLayout mSkipClickView;
    private static final float CLICK_BTN_RADIUS = 23.3F;
    private static final int DEFAULT_CLICK_BG_LR = 24;
    private static final String CLICK_BTN_COLOR = null;
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    public static final String SKIP_TEXT = null;
    private static final String DEFAULT_CLICK_FONT_COLOR = null;
    public static final int MAX_DESC_LENGTH = 15;
    public static final int MAX_TITLE_LENGTH = 8;
    /**
     * Starts at -1 and is passed to SlideManager.addSlideLayerIfNeed, whose return value replaces
     * it, so each render call gives the previous id back to that helper.
     */
    private int mSlideViewId = -1;  // 划动区域布局默认id
    /**
     * Seconds left on the countdown. startAdTick may raise it to the ad's show time, and each tick
     * of mCountDownRunnable lowers it by one until it reaches zero.
     */
    private int mCountDown = 3; // 开屏广告展示广告秒数
    private String mSourceAppend;
    /**
     * Guard so reportNoAD forwards at most one failure, even when several render paths fail.
     */
    private boolean mReportNoAdError;
    /**
     * Set only after a splash-over report has gone out. It is volatile so a report started from
     * another thread sees the flag.
     */
    private volatile boolean reportedSplashOver = false; // 是否上报过结束广告
    private AdParams mAdParams;
    private ADItemData mADItemData;
    private SplashClickListener mSplashClickListener;
    /**
     * Guard so onAdShow fires once, even though the pre-draw listener runs on every frame until it
     * removes itself.
     */
    private boolean isShow; // 是否展示过
    private AdFiveElementLinearLayoutView mAppFiveInfoLayout;
    private PrivacyAndPermission mPrivacyAndPermission;
    private TextView mTvAppName;
    private TextView mTvAppDeveloper;
    /**
     * Stays null unless createWipeImageView finds a wipe-type active button and an action view.
     * reportSplashOver and render both check for null before using it.
     */
    private WipeImageView mWipeImageView; // 刮刮卡


    /**
     * Only orientation 2 (landscape) and 1 (portrait) build the view tree. The attach listener is
     * registered in every case, and exposure is tracked from it.
     */
    public SplashAdView(Activity context, AdParams params) {
        super(context);
        this.mAdParams = params;
        if (mAdParams.getSplashOrientation() == 2) {
            // 1.如果当前设置是横屏模式，走横屏逻辑
            createLandSpaceAdView();
        } else if (mAdParams.getSplashOrientation() == 1) {
            // 2.如果当前设置是竖屏模式，走竖屏逻辑
            createPortraitAdView();
        }
        // 3. 设置 AttachStateChangeListener,实现曝光回调
        this.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }


    /**
     * 创建跟布局
     */
    private void createRootView() {
        // The root starts GONE. render adds it to this layout and makes it visible only after the
        // ad data is known.
        mRootView = new RelativeLayout(getContext());
        mRootView.setBackgroundColor(Color.WHITE);
        mRootView.setVisibility(GONE);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 创建开屏图片布局（开屏图片资源是底图）
     */
    private void createImageLayout() {
        mImageLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams lpImageLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mImageLayout.setLayoutParams(lpImageLayout);
        // Added first, so any sibling added to mRootView later is drawn above this image layer.
        mRootView.addView(mImageLayout);
    }

    /**
     * 创建广告栏（横屏）
     */
    public void createLandSpaceAdView() {
        // Same steps as the portrait path. createAdTag must run before createAppInfoView because
        // the five-element layout is placed BELOW the tag's generated id.
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        // Both content layers stay hidden until render decides whether this is an app-style ad or
        // an image ad.
        mImageLayout.setVisibility(GONE);
        mAppInfoLayout.setVisibility(GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    /**
     * 创建广告栏（竖屏）
     */
    public void createPortraitAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        mImageLayout.setVisibility(GONE);
        mAppInfoLayout.setVisibility(GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    /**
     * 应用商店广告展示布局（底色）
     */
    private void createAppAdView() {
        // A full-size layer added after mImageLayout, so it covers the image layer when both are
        // visible. render shows only one of the two.
        mAppInfoLayout = new AdRelativeRootView(getContext());// 应用信息跟布局
        mAppInfoLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mRootView.addView(mAppInfoLayout);
        // 中间默认图标控件
        mAppInfoView = new LinearLayout(getContext());
        mAppInfoView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams infoLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAppInfoView.setLayoutParams(infoLP);
        mAppInfoView.setGravity(Gravity.CENTER);
        // 中间应用图标
        mAppIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 15));
        LinearLayout.LayoutParams iconLayoutLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 85.33f),
                DensityUtils.dp2px(this.getContext(), 85.33f));
        mAppIconView.setLayoutParams(iconLayoutLp);
        mAppInfoView.addView(mAppIconView);
        // 应用名
        mAppNameView = new TextView(getContext());
        mAppNameView.setSingleLine();
        mAppNameView.setTextColor(Color.WHITE);
        mAppNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.33f);
        LinearLayout.LayoutParams appNameLp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appNameLp.setMargins(0, DensityUtils.dp2px(this.getContext(), 20), 0, 0);
        mAppNameView.setLayoutParams(appNameLp);
        mAppInfoView.addView(mAppNameView);
        // 应用描述
        mAppDescView = new TextView(getContext());
        mAppDescView.setSingleLine();
        mAppDescView.setTextColor(Color.WHITE);
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        LinearLayout.LayoutParams appDescLp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appDescLp.setMargins(0, DensityUtils.dp2px(this.getContext(), 10), 0, 0);
        mAppDescView.setLayoutParams(appDescLp);
        mAppInfoView.addView(mAppDescView);
        mAppInfoLayout.addView(mAppInfoView);
        // 默认图案遮罩层
        mGeometryMask = new ImageView(getContext());
        mGeometryMask.setScaleType(ImageView.ScaleType.FIT_XY);
        // 设置为不可点击
        mGeometryMask.setEnabled(false);
        RelativeLayout.LayoutParams geometryMaskLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mGeometryMask.setLayoutParams(geometryMaskLp);
        mAppInfoLayout.addView(mGeometryMask);
    }

    /**
     * 创建小的广告标识
     */
    private void createAdTag() {
        mAdTagView = new ADTagView(getContext());
        mAdTagView.setTagBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 149)), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mAdTagView.setTextStyle(10, Color.WHITE);
        // The generated id is needed because the five-element layout uses RelativeLayout.BELOW
        // with it. The tag is not added to mRootView here; showAdMarkAndTag adds it during render.
        mAdTagView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams adTagLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adTagLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adTagLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adTagLp.leftMargin = DensityUtils.dp2px(getContext(), 25);
        adTagLp.topMargin = DensityUtils.dp2px(getContext(), 20);
        mAdTagView.setLayoutParams(adTagLp);

    }

    /**
     * 创建五要素布局
     */
    private void createAppInfoView() {
        // Hidden until showFiveElement fills it, and only when FiveElementCheckUtil allows it.
        mAppFiveInfoLayout = new AdFiveElementLinearLayoutView(getContext());
        mAppFiveInfoLayout.setVisibility(GONE);
        mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());

        mTvAppName = new TextView(getContext());
        mTvAppDeveloper = new TextView(getContext());

        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppName.setSingleLine();
        mTvAppName.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 42)));
        mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decode(new byte[]{}, 211)));
        mAppFiveInfoLayout.addView(mTvAppName);

        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppDeveloper.setSingleLine();
        mTvAppDeveloper.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 201)));
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 151)));
        mAppFiveInfoLayout.addView(mTvAppDeveloper);

        RelativeLayout.LayoutParams appInfoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appInfoLp.addRule(RelativeLayout.BELOW, mAdTagView.getId());
        appInfoLp.leftMargin = DensityUtils.dp2px(getContext(), 25);
        mRootView.addView(mAppFiveInfoLayout, appInfoLp);
        // Taps on the name/developer block go to fiveClick with the flag set to true. They are
        // dropped when the listener, the ad data or the analysis is null.
        mAppFiveInfoLayout.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                    mSplashClickListener.fiveClick(mADItemData, analysis, true);
                }
            }
        });
        // Must run after mAppFiveInfoLayout has its id, because the privacy control is placed
        // BELOW it.
        createFiveElementView();

    }

    /**
     * 创建五要素中的权限和隐私控件
     */
    private void createFiveElementView() {
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.setVisibility(GONE);
        mPrivacyAndPermission.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 69)));
        mPrivacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 209)));
        RelativeLayout.LayoutParams pLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pLp.addRule(RelativeLayout.BELOW, mAppFiveInfoLayout.getId());
        pLp.leftMargin = DensityUtils.dp2px(getContext(), 18);
        pLp.topMargin = DensityUtils.dp2px(getContext(), 5);
        mPrivacyAndPermission.setLayoutParams(pLp);
        mRootView.addView(mPrivacyAndPermission);

    }

    /**
     * 中心点设置倒计时展示点击控件（默认在右上角）
     */
    private void createSkipAdView() {
        // Wraps the countdown label. The 10dp padding set below makes the tap area larger than the
        // text, and taps call mClickListener, which skips the ad.
        mSkipClickView = new RelativeLayout(getContext());
        mSkipClickView.setOnClickListener(mClickListener);

        mSkipView = new TextView(getContext());
        mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setGravity(Gravity.CENTER);
        mSkipView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 12.0F, StringDecoder.decode(new byte[]{}, 51)));
        mSkipView.setPadding(DensityUtils.dp2px(getContext(), 10.33f), DensityUtils.dp2px(getContext(), 4.67f),
                DensityUtils.dp2px(getContext(), 10.33f), DensityUtils.dp2px(getContext(), 4.67f));
        FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSkipView.setLayoutParams(tvLp);

        RelativeLayout.LayoutParams likRl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        likRl.addRule(RelativeLayout.ALIGN_PARENT_END);
        likRl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mSkipClickView.setPadding(DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10));
        likRl.topMargin = DensityUtils.dp2px(getContext(), 14);
        likRl.rightMargin = DensityUtils.dp2px(getContext(), 14);
        mSkipClickView.setLayoutParams(likRl);
        mSkipClickView.addView(mSkipView);
        // 获取 SP 部署CloseRect
        DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo = mADItemData.getDeployCloseBtnInfo();
        if (deployCloseBtnInfo != null) {
            // Indices 2 and 3 of the returned rectangle are used below as the hot area's width and
            // height in dp.
            int[] closeRect = deployCloseBtnInfo.getCloseRect(82, 28);
            int width = deployCloseBtnInfo.getWidth(getContext());
            int height = deployCloseBtnInfo.getHeight(getContext());
            // A zero size from the deploy info means none was given, so the label falls back to
            // WRAP_CONTENT and sizes itself to its text.
            if (width == 0) {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (height == 0) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            //按钮宽高
            mSkipView.getLayoutParams().width = width;
            mSkipView.getLayoutParams().height = height;
            // With a complete hot area, the tap target moves from the whole padded container to a
            // centered child view sized from closeRect. The container's listener is cleared so
            // that only the hot view skips the ad.
            if (deployCloseBtnInfo.isHotAreaComplete()) {
                View hotView = new View(getContext());
                RelativeLayout.LayoutParams hotLp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                        closeRect[2]), DensityUtils.dp2px(getContext(), closeRect[3]));
                hotLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                hotView.setLayoutParams(hotLp);
                mSkipClickView.addView(hotView);
                mSkipClickView.setOnClickListener(null);
                hotView.setOnClickListener(mClickListener);
            }
        }
        mRootView.addView(mSkipClickView);
    }

    /**
     * 渲染开屏图片（图片资源是底图）
     *
     * @param parentView 图片渲染底图Group
     * @param bitmap     图片展示资源
     * @param adItemData 广告位对象数据
     */
    public void renderImage(ViewGroup parentView, Bitmap bitmap, ADItemData adItemData) {
        // Returns without adding anything when the data or bitmap is missing or recycled. In that
        // case no wipe view is created either.
        if (adItemData == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int landScaleCut = 0;// 普通渲染
        AdConfig config = adItemData.getAdConfig();
        if (config != null) {
            // spRenderType picks the renderer: 1 gives a SplashImageView without center crop, 2
            // gives one with center crop, and 0 or any other value gives the standard CENTER_CROP
            // ADImageView.
            landScaleCut = config.getSpRenderType();
        }
        // 当landScaleCut= 1 or landScaleCut=2 时，走美图开屏。landScaleCut = 0 时，即普通开屏。
        if (landScaleCut == 1) {
            parentView.addView(renderOtherSizeImage(bitmap, false));
        } else if (landScaleCut == 2) {
            parentView.addView(renderOtherSizeImage(bitmap, true));
        } else {
            // 渲染方式:0-普通渲染
            parentView.addView(renderStandardSizeImage(bitmap));
        }
        // The wipe view is added after the image, so it lies on top and shows the same bitmap. For
        // the standard renderer it also uses CENTER_CROP so the two layers line up. For types 1
        // and 2 it keeps its own default scale type.
        createWipeImageView(parentView, adItemData);
        if (mWipeImageView != null) {
            mWipeImageView.setImageBitmap(bitmap);
            if (landScaleCut != 1 && landScaleCut != 2) {
                mWipeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * 创建刮刮卡
     *
     * @param parentView
     * @param adItemData
     */
    private void createWipeImageView(ViewGroup parentView, ADItemData adItemData) {
        // 创建刮刮卡
        if (adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()
                && mVivoActionViewManager.getActionView() != null) {
            mWipeImageView = new WipeImageView(getContext());// 刮刮卡
            mWipeImageView.setTag(9);
            mWipeImageView.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                        // A wipe gesture is reported through onWipeClick, and any other trigger on
                        // this view through btnClick. Both are marked as button clicks first.
                        if (analysis.triggerAction == Constants.TriggerAction.WIPE) {
                            analysis.setBtnClick(true);
                            mSplashClickListener.onWipeClick(mADItemData, analysis);
                        } else {
                            analysis.setBtnClick(true);
                            mSplashClickListener.btnClick(mADItemData, analysis);
                        }
                    }
                }
            });
            // 设置阈值
            TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
            // Uses the ad's trigger distance when one is configured and falls back to 10
            // otherwise.
            if (triggerThreshold != null) {
                mWipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
            } else {
                mWipeImageView.setDistanceThreshold(10);
            }
            RelativeLayout.LayoutParams wLp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            mWipeImageView.setLayoutParams(wLp);
            parentView.addView(mWipeImageView);
        }
    }

    /**
     * 美图渲染
     *
     * @param bitmap     图片展示资源
     * @param cropCenter 图片渲染模式
     * @return 渲染成功的图片
     */
    private View renderOtherSizeImage(Bitmap bitmap, boolean cropCenter) {
        // Delegates sizing to SplashImageView.render, passing cropCenter through. Clicks on the
        // image come back to this class's onClick.
        SplashImageView view = new SplashImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setOnADWidgetClickListener(this);
        view.render(bitmap, cropCenter);
        return view;
    }

    /**
     * 普通渲染
     *
     * @param bitmap 图片展示资源
     * @return 渲染成功的图片
     */
    private View renderStandardSizeImage(Bitmap bitmap) {
        // Standard rendering: CENTER_CROP fills the whole area with the bitmap and trims whatever
        // overflows. Clicks come back to onClick.
        ADImageView view = new ADImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setOnADWidgetClickListener(this);
        view.setImageBitmap(bitmap);
        return view;
    }

    /**
     * 初始化计时文案内容
     *
     * @param timeValue 倒计时时间
     */
    public void initADTick(int timeValue) {
        // countdown倒计时时长 秒,
        mSkipView.setText(String.format(StringDecoder.decode(new byte[]{}, 245), timeValue));
    }

    /**
     * 启动倒计时
     */
    public void startAdTick() {
        // The show time can only lengthen the countdown. For example, a show time of 5 gives 5
        // seconds, while a show time of 2 keeps the default 3.
        int showTime = mADItemData.getShowTime();
        if (showTime > mCountDown)
            mCountDown = showTime;
        initADTick(mCountDown);
        // The full count is shown at once, and the first decrement comes one second later. The
        // focus listener added next pauses and resumes this chain.
        postDelayed(mCountDownRunnable, 1000);
        // 屏幕模式切换时恢复倒计时
        getViewTreeObserver().addOnWindowFocusChangeListener(onWindowFocusChangeListener);
    }

    /**
     * 停止倒计时
     */
    public void stopCountDown() {
        // Removes only the pending tick. mCountDown keeps its value, so posting the runnable again
        // continues from where it stopped.
        removeCallbacks(mCountDownRunnable);
    }

    /**
     * 倒数结束通知外层
     */
    public void timeOver() {
        // Only notifies the listener. It does not hide the view or report the end of the splash.
        if (mSplashClickListener != null) {
            mSplashClickListener.timeOver();
        }
    }

    /**
     * 设置开屏点击监听
     *
     * @param listener 监听
     */
    public void setSplashClickListener(SplashClickListener listener) {
        this.mSplashClickListener = listener;
    }

    /**
     * 设置开屏logo
     *
     * @param adItemData 广告位对象数据
     */
    public void showAdMarkAndTag(ADItemData adItemData) {
        // Fills the tag with the cached logo bitmap, ad text and tag, then attaches it to
        // mRootView. render calls this after the content and action view, so the tag is drawn
        // above them.
        if (adItemData == null) {
            return;
        }
        mAdTagView.setTagData(MaterialHelper.from().getBitmap(adItemData.getAdLogo()), adItemData.getAdText(),
                adItemData.getTag());
        mRootView.addView(mAdTagView);
    }

    /**
     * 销毁开屏页面
     */
    public void destory() {
        // Dropping the listener makes every later callback, such as a pending tick's timeOver or a
        // click, return early with no effect.
        this.setVisibility(GONE);
        mSplashClickListener = null;
        stopCountDown();
    }

    public void showSkipView() {
        // The skip view exists only after render has called createSkipAdView, hence the null
        // check.
        if (mSkipClickView != null) {
            mSkipClickView.setVisibility(VISIBLE);
        }
    }

    /**
     * 取图标主色后设置应用图标和背景
     *
     * @param bitmap 应用图标
     */
    private void setAppIcon(Bitmap bitmap) {
        // A null icon is ignored. Otherwise the icon's dominant color, or a fixed fallback color,
        // is computed and passed to the two-argument overload, which styles the icon and
        // background.
        if (bitmap == null) {
            return;
        }
        Palette.Builder paletteBuild = new Palette.Builder(bitmap);
        //获取颜色色系
        paletteBuild.generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                int color = palette.getDominantColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 204)));
                setAppIcon(bitmap, color);
            }
        });
    }

    /**
     * 开屏群图渲染
     *
     * @param bitmap 渲染的底图
     * @param color  底图识别颜色
     */
    public void setAppIcon(Bitmap bitmap, int color) {
        //应用图标
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAppIconView.setImageBitmap(bitmap);
        //亮度
        boolean shouldB = Color.red(color) - Color.red(Color.BLACK) < 30
                && Color.green(color) - Color.green(Color.BLACK) < 30
                && Color.blue(color) - Color.red(Color.BLACK) < 30;
        //是否需要加深
        boolean shouldD = Color.red(Color.WHITE) - Color.red(color) < 30
                && Color.blue(Color.WHITE) - Color.blue(color) < 30
                && Color.green(Color.WHITE) - Color.green(color) < 30;
        // shouldB is true when every channel is below 30 (near black, such as 20,25,10), and
        // shouldD is true when every channel is above 225 (near white, such as 240,250,230). In
        // both cases a fixed color replaces the dominant color and the title and description
        // colors are reset.
        if (shouldD || shouldB) {
            color = Color.parseColor(StringDecoder.decode(new byte[]{}, 8));
            mAppNameView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 245)));
            mAppDescView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 133)));
        }
        // The possibly replaced color is split into channels to tint the app-info background
        // gradient.
        setAppBg(Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 设置开屏默认背景颜色
     *
     * @param r 红色
     * @param g 绿色
     * @param b 蓝色
     */
    public void setAppBg(int r, int g, int b) {
        // The gradient runs from alpha 179 (about 70% opaque) at the top to 90 (about 35%) at the
        // bottom, with the same RGB at both ends.
        int startColor = Color.argb(179, r, g, b) & 0xffffffff;
        int endColor = Color.argb(90, r, g, b) & 0xffffffff;
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        // setBackground exists only from API 16. Older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mAppInfoLayout.setBackground(gd);
        } else {
            mAppInfoLayout.setBackgroundDrawable(gd);
        }
    }

    /**
     * 上报无广告错误（只上报一次）
     */
    public void reportNoAD(AdError error) {
        // Reports only the first failure, and only while a listener is set. If no listener is set,
        // the flag stays false and a later call can still report. The request id is read from
        // mADItemData, which render sets before any call here.
        if (mSplashClickListener != null && !mReportNoAdError) {
            mReportNoAdError = true;
            error.setRequestId(mADItemData.getRequestID());
            mSplashClickListener.onAdFailed(new VivoAdError(error.getErrorMsg(), error.getErrorCode()));
        }
    }

    /**
     * 上报开屏结束事件
     *
     * @param isTimeOver 是否时间结束调用
     */
    public void reportSplashOver(boolean isTimeOver) {
        // Sends at most one splash-over report. The flag is set only after a report call returns,
        // so if an exception is caught and logged, the flag stays false and a later call can try
        // again.
        try {
            VivoActionViewManager actionViewManager = this.mVivoActionViewManager;
            if (!reportedSplashOver) {
                String advert = "";
                if (mAdParams != null) {
                    advert = mAdParams.getSourceAppend();
                }
                if (TextUtils.isEmpty(advert)) {
                    advert = "";
                }
                // A timeout reports zero angle, speed and distance. Any other end reports the
                // gesture values from the action manager.
                if (isTimeOver) {
                    // 超时
                    ReportUtil.reportAdOver(mADItemData, advert, 0, 0, 0);
                } else {
                    if (actionViewManager != null) {
                        double distance = actionViewManager.getDistance();
                        // For wipe-type ads, the distance wiped on the wipe view replaces the
                        // action manager's distance, when that view exists.
                        if (mADItemData != null && mADItemData.getActiveButton() != null
                                && mADItemData.getActiveButton().isWipeType()) {
                            // 刮刮卡使用刮刮区域距离
                            if (mWipeImageView != null) {
                                distance = mWipeImageView.getDistance();
                            }
                        }
                        ReportUtil.reportAdOver(mADItemData, advert, actionViewManager.getAngel(),
                                actionViewManager.getSpeed(), distance);
                    } else {
                        ReportUtil.reportAdOver(mADItemData, advert, 0, 0, 0);
                    }
                }
                reportedSplashOver = true;
            }

        } catch (Throwable e) {
            VOpenLog.d(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 181) + e.getMessage());
        }
    }

    /**
     * 跳过
     */
    private final OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener nothing happens and the countdown keeps running. With one, the
            // skip is reported first and then the countdown stops.
            if (mSplashClickListener != null) {
                mSplashClickListener.skipAd();
                stopCountDown();
            }
        }
    };

    /**
     * 挂载到窗口时注册展示监听
     */
    private View.OnAttachStateChangeListener onAttachStateChangeListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            // Exposure is measured from the first frame drawn after attaching, not from the attach
            // itself.
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // The listener removes itself, so a later reattach does not register the pre-draw
            // listener again. It also drops the focus listener added in startAdTick.
            SplashAdView.this.removeOnAttachStateChangeListener(this);
            getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
        }
    };

    /**
     * 展示事件，只回调一次
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Keeps listening on every frame until the view is actually shown and a listener
            // exists. It then fires onAdShow once and unregisters. Returning true lets each frame
            // draw.
            if (isShown() && mSplashClickListener != null && !isShow) {
                isShow = true;
                mSplashClickListener.onAdShow();
                getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            }
            return true;
        }
    };

    /**
     * 窗口焦点变化时重新安排倒计时
     */
    private ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            // Any pending tick is cancelled first, so regaining focus never leaves two tick chains
            // running. Losing focus pauses the count unless the activity is in free-form window
            // mode.
            stopCountDown();
            if (hasWindowFocus) {
                // 获取焦点时恢复倒计时
                postDelayed(mCountDownRunnable, 1000);
            } else {
                Context context = getContext();
                if (context instanceof Activity) {
                    // 失去焦点但处于自由窗口模式时继续倒计时
                    if (DeviceInfo.isWindowModeFreeForm((Activity) context)) {
                        postDelayed(mCountDownRunnable, 1000);
                    }
                }
            }
        }
    };

    /**
     * In free-form window mode a resize restarts the tick chain, but only while seconds remain.
     * Cancelling first keeps a single chain running.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Context context = getContext();
        if (context instanceof Activity) {
            // 自由窗口模式下尺寸变化时重启倒计时
            if (DeviceInfo.isWindowModeFreeForm((Activity) context) && mCountDown > 0) {
                stopCountDown();
                postDelayed(mCountDownRunnable, 1000);
            }
        }
    }

    /**
     * 更新倒计时Runnable，保证倒计时更新稳定
     */
    private Runnable mCountDownRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Decrements before showing the new value. Starting from 3, the ticks show 2, 1 and 0;
            // at 0 timeOver is called and nothing is posted again, about three seconds after
            // startAdTick.
            --mCountDown;
            //更新倒计时
            initADTick(mCountDown);
            if (mCountDown > 0) {
                postDelayed(this, 1000);
            } else {
                timeOver();
            }
        }
    };

    @Override
    public void onClick(View view, Analysis analysis) {
        // Generic widget clicks, from images, the app icon or the app-info layer, become btnClick.
        // They are dropped when the listener, the ad data or the analysis is null.
        if (mSplashClickListener != null && mADItemData != null && analysis != null) {
            mSplashClickListener.btnClick(mADItemData, analysis);
        }
    }

    /**
     * 摇一摇摇动监听
     */
    @Override
    public void onShake(Analysis analysis) {
        // Forwarded as is. Unlike onClick, neither the ad data nor the analysis is checked here.
        if (mSplashClickListener != null) {
            mSplashClickListener.onShake(analysis);
        }
    }

    /**
     * 滑动监听
     */
    @Override
    public void onSlide(View view, Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onSlide(view, analysis);
        }
    }

    /**
     * 1.SP开屏启动渲染流程
     *
     * @param item           广告位对象数据
     * @param sourceParseUrl 解析数据
     */
    public void render(ADItemData item, String sourceParseUrl) {
        // Returns before touching any state when the item or context is missing, so a skipped
        // render leaves the root hidden.
        if (item == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        mSourceAppend = sourceParseUrl;
        // Must be set before createSkipAdView, which reads the deploy close-button info from this
        // item.
        mADItemData = item;
        // 创建倒计时点击区域
        createSkipAdView();
        this.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setVisibility(VISIBLE);


        if (FiveElementCheckUtil.shouldShowElement(item)) {
            // 需要展示五要素时展示
            showFiveElement();
        }

        // Created before the content branches because createWipeImageView and SlideManager both
        // need it. Its action view is attached only near the end, so it is drawn above the
        // content.
        mVivoActionViewManager = new VivoActionViewManager(context, mADItemData, this, this);
        View actionView = mVivoActionViewManager.getActionView();
        AdMaterial material = item.getAdMaterial();
        // App, rpk and appointment ads use the app-info layer. Every other ad uses the full image
        // layer.
        if (item.isAppAd() || item.isRpkAd() || item.isAppointmentAd()) {
            // 应用商店的广告，rpk广告,应用预约广告
            mImageLayout.setVisibility(GONE);
            mAppInfoLayout.setVisibility(VISIBLE);
            String iconUrl;
            // Image-style app ads use the first material image, or an empty string if there is
            // none. No-image app ads use the app icon URL.
            if (!item.isNoImage()) {
                // 应用商店带有图片样式
                List<String> imageUrls = material.getImageUrls();
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    iconUrl = imageUrls.get(0);
                } else {
                    iconUrl = "";
                }

            } else {
                // 应用商店不带图片样式
                iconUrl = AdItemDataUtil.getIconUrl(item);
            }
            boolean gifIcon = false;
            // An icon URL ending with the suffix checked here is treated as animated. Such icons
            // are loaded later through VivoImageloader instead of being read from the material
            // cache.
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[]{}, 255))) {
                gifIcon = true;
            }
            Bitmap icon = null;
            if (!gifIcon) {
                icon = MaterialHelper.from().getBitmap(iconUrl);
            }
            // A static icon missing from the cache is reported as failure code 40219, but
            // rendering still continues with a null icon.
            if (icon == null && !gifIcon) {
                // 加载应用的图标失败
                reportNoAD(new AdError(40219,
                        StringDecoder.decode(new byte[]{}, 162), item.getToken(),
                        item.getShowPriority()));
            }
            // Material type 20 shows the centered icon, name and description over a tinted
            // background. Any other type passes the icon to renderImage as a full image, and
            // renderImage adds nothing if the icon is null.
            if (item.getMaterialType() == 20) {
                // 渲染应用商店对应
                mAppInfoView.setVisibility(VISIBLE);
                mGeometryMask.setVisibility(VISIBLE);
                mAppIconView.setOnADWidgetClickListener(this);
                // A static icon is tinted through the palette. An animated icon is downloaded, and
                // on success its data is decoded on the icon view's own thread via post; on
                // failure, code 40219 is reported.
                if (!gifIcon) {
                    setAppIcon(icon);
                } else {
                    VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                        @Override
                        public void onFail(VivoAdError error) {
                            super.onFail(error);
                            reportNoAD(new AdError(40219,
                                    StringDecoder.decode(new byte[]{}, 89), item.getToken(), item.getShowPriority()));
                        }

                        @Override
                        public void onSuccess(String url, byte[] data, final File file) {
                            mAppIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mAppIconView.decode(data, file);
                                }
                            });

                        }
                    });
                }


                // The title is cut to MAX_TITLE_LENGTH and the summary to MAX_DESC_LENGTH so each
                // fits on its single-line TextView.
                mAppNameView.setText(SubString.getSubString(material.getTitle(), MAX_TITLE_LENGTH));
                mAppDescView.setText(SubString.getSubString(material.getSummary(), MAX_DESC_LENGTH));
                // 遮罩加载
                if (mAdParams.getSplashOrientation() == 1) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 21)));
                } else if (mAdParams.getSplashOrientation() == 2) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 77)));
                }

                // 背景基色
                int clickBtnFontColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 25));
                mAppNameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 40)));
                mAppDescView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 89)));
                // 创建默认背景颜色
                setAppBg(Color.red(clickBtnFontColor), Color.green(clickBtnFontColor), Color.blue(clickBtnFontColor));
                // On the app-info layer the wipe view covers the content with a fixed
                // ColorDrawable instead of a bitmap.
                createWipeImageView(mAppInfoLayout, item);
                if (mWipeImageView != null) {
                    ColorDrawable defaultDr = new ColorDrawable(1714631475);
                    mWipeImageView.setImageDrawable(defaultDr);
                }
            } else {
                mAppInfoView.setVisibility(GONE);
                mGeometryMask.setVisibility(GONE);
                renderImage(mAppInfoLayout, icon, item);
            }
            // Adds a slide layer over the app-info layer when the helper decides one is needed,
            // and keeps the id it returns.
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mAppInfoLayout,
                    mVivoActionViewManager);
        } else {
            mImageLayout.setVisibility(VISIBLE);
            mAppInfoLayout.setVisibility(GONE);
            // Reads only the cache and only the first image URL. No-image items skip the lookup
            // and get a null bitmap.
            Bitmap bitmap = item.isNoImage() ? null : MaterialHelper.from().getBitmap(material.getImageUrls().get(0));
            // 判断如果图片加载不出来 bitmap为null;则广告曝光失败
            if (bitmap == null) {
                reportNoAD(new AdError(40219,
                        StringDecoder.decode(new byte[]{}, 20), item.getToken(),
                        item.getShowPriority()));
            }
            renderImage(mImageLayout, bitmap, item);
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mImageLayout,
                    mVivoActionViewManager);
        }
        // The action view is added after every content layer, so it is drawn on top of them.
        if (actionView != null) {
            mRootView.addView(actionView);
        }
        showAdMarkAndTag(item);
        // The countdown starts last, after the skip label it updates has been created.
        startAdTick(); // 发起计时
    }

    /**
     * 五要素元素 权限、隐私、版本号、开发者
     */
    private void showFiveElement() {
        // Checked again because this method reads the app info that the check covers.
        if (!FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            return;
        }
        NormalAppInfo appInfo = mADItemData.getNormalAppInfo();
        if (mTvAppName != null) {
            // Joins the name, version and size in whole kilobytes with fixed separators. Integer
            // division rounds down, so a size of 5000 gives 4.
            mTvAppName.setText(appInfo.getName() + StringDecoder.decode(new byte[]{}, 203) +
                    appInfo.getVersionName() + StringDecoder.decode(new byte[]{}, 187) + appInfo.getSize() / 1024
                    + StringDecoder.decode(new byte[]{}, 191));
        }
        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setText(appInfo.getDeveloper());
        }
        if (mAppFiveInfoLayout != null) {
            mAppFiveInfoLayout.setVisibility(View.VISIBLE);
        }
        if (mPrivacyAndPermission != null) {
            // Gets the item together with mSourceAppend, which render stores before calling
            // showFiveElement.
            mPrivacyAndPermission.setAdItemData(mADItemData, mSourceAppend);
            mPrivacyAndPermission.setVisibility(View.VISIBLE);
        }
    }
}
