/*
 * Builds a banner ad view from scratch on every render() call and routes its clicks to
 * mBannerClickListener. render() first runs initView(), which clears the children and creates
 * fresh shared widgets. It then picks one of four layouts by ad type and material, and each layout
 * places those widgets. Next updateCloseBtn() adds the close icon, the deploy click and close hot
 * areas are applied, and the feedback view is attached. Call order matters: the layouts read
 * widgets that initView() creates, and renderDeployCloseView() reads the close views that
 * updateCloseBtn() creates.
 */
package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.DeployHotView;
import com.vivo.ad.view.GifView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BtnDeployHotView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import secbox.sdk.strings.codec.impl.StringDecoder;
import secbox.sdk.strings.codec.impl.StringDecoder2;

/**
 * Banner variant with an avatar or image background, a title and description column, and an
 * install button on the right. Background, avatar, button and close clicks each go to a different
 * callback on mBannerClickListener.
 */
public class BannerAdView33 extends BaseBannerAdView implements
        S8View {

    private final String encryptedStringOne = StringDecoder.decode(new byte[]{}, 69);
    private final String encryptedStringTwo = StringDecoder2.client(new byte[]{}, 21);
    private final String encryptedStringThree = StringDecoder.decode(new byte[]{}, 239);
	/**
	 * Container of the current layout. Each render method assigns a new instance, so it always
	 * belongs to the latest render.
	 */
	private RelativeLayout rootView;
	/**
	 * Ad passed to every click callback. render() sets it before any view is built, so clicks
	 * always report the ad currently shown.
	 */
	private ADItemData adItemData;
	private AdGifView ivAvatar;
	private TextView tvTitle;
	private ImageView ivStar;
	private TextView tvScore;
	private TextView tvDownloadCount;
	private ImageView ivDownload;
	private TextView tvDesc;
    private TextView tvVersion;
    private TextView tvAppSize;
    private TextView tvDeveloper;
    private PrivacyAndPermission privacyAndPermission;
	/**
	 * Action button. initView() wraps it in mClickDeployWrapper, and every layout clears it and
	 * sets its text again from the ad.
	 */
	private BtnAdInstallView adInstallView;
	
	/**
	 * Right-side holder for the install button and any deploy hot area. Its generated id lets text
	 * columns be placed LEFT_OF it.
	 */
	private RelativeLayout mClickDeployWrapper;
	/**
	 * Hot area laid over the install button when the deploy click info is complete.
	 * renderDeployClickView() replaces it.
	 */
	private BtnDeployHotView mClickHotAreaView;
	/**
	 * Holder for the close icon and any close hot area. updateCloseBtn() creates it fresh on each
	 * render.
	 */
	private RelativeLayout mDeployCloseWrapper;
	private DeployHotView mCloseHotAreaView;
    private ImageView ivClose;

	/**
	 * Creates no child views. Content appears only after render() is called.
	 */
	public BannerAdView33(Context context) {
		this(context, null);
	}
	
	public BannerAdView33(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BannerAdView33(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns a new bitmap the same size as the input, with corners of radius radio pixels left
	 * transparent. It first paints an opaque rounded rectangle as a mask, then draws the source
	 * through it.
	 */
	private Bitmap bitmapRound(Bitmap bitmap, float radio) {
        // ARGB_4444 keeps an alpha channel, which the transparent corners need, at half the memory
        // of ARGB_8888.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // Clears the canvas to fully transparent, so everything outside the rounded rectangle
        // stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radio, radio, paint);
        // SRC_IN keeps source pixels only where the destination is already opaque, so the bitmap
        // shows only inside the rounded rectangle drawn above.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return output;
    }
	
	/**
	 * Returns the app's download count followed by a fixed suffix. When appInfo is null or its
	 * count is empty, it returns a separate fallback string.
	 */
	private String getDownloadCount(NormalAppInfo appInfo) {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getDownloadCount())) {
            return appInfo.getDownloadCount() + StringDecoder.decode(new byte[]{}, 213);
        }
        return StringDecoder.decode(new byte[]{}, 171);
    }

    /**
     * Shared by the install button and the click hot area. At most one of them keeps this
     * listener, so a tap is forwarded once as onBtnClick.
     */
    private final OnADWidgetItemClickListener mOnADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View v, Analysis analysis) {
            if (mBannerClickListener != null) {
                mBannerClickListener.onBtnClick(adItemData, analysis);
            }
        }
    };

    /**
     * Used by the close icon, or by the close hot area once renderDeployCloseView() takes over
     * from the icon.
     */
    private final View.OnClickListener mOnCloseClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mBannerClickListener != null) {
                mBannerClickListener.onCloseClick();
            }
        }
    };
	
	/**
	 * Must run before any render method, because they add the widgets created here. It builds new
	 * instances on every call, so nothing from an earlier render is reused.
	 */
	private void initView(Context context) {
        removeAllViews();
    	// A tap anywhere outside the child widgets counts as a background click.
    	setOnClickListener(new OnClickListener() {  //点击背景
			@Override
			public void onClick(View v) {
				if (mBannerClickListener != null) {
                    // If building the detailed Analysis throws, this plain instance is still sent,
                    // so onBgClick fires anyway.
                    Analysis analysis = new Analysis();
                    try {
                        // Fills the Analysis from the rawX, rawY, x and y fields, with
                        // NativeManager's jump and area data for the tapped view.
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).
                                setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
                    } catch (Throwable e) {

                    }
                    mBannerClickListener.onBgClick(adItemData, analysis);
                }
			}
		});
    	// Default rounded background. renderAppViewSelf() may later replace it with a blurred
    	// image.
    	setBackground(DynamicUtil.getDynamicDrawable(getContext(), 16, StringDecoder2.client(new byte[]{}, 233)));

    	// Avatar is 60dp square, with a 15dp left margin and 14dp top and bottom margins, so the
    	// view's 90dp height is just filled: 14 + 60 + 14 = 88.
    	ivAvatar = new AdGifView(context, DensityUtils.dip2px(context, 15));
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 60), DensityUtils.dip2px(context, 60));
    	int margin = DensityUtils.dip2px(context, 14);
    	lp.leftMargin = DensityUtils.dip2px(context, 15);
    	lp.topMargin = margin;
    	lp.bottomMargin = margin;
    	ivAvatar.setLayoutParams(lp);
    	// The id is required because the text column in renderAppView() and renderAppViewHasFive()
    	// is placed RIGHT_OF the avatar.
    	ivAvatar.setId(ViewUtils.generateViewId());
    	ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
		// A tap on the avatar is reported as a background click, not a button click.
		ivAvatar.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
			@Override
			public void onClick(View v, Analysis analysis) {
				if(mBannerClickListener != null) {
					mBannerClickListener.onBgClick(adItemData, analysis);
				}
			}
		});

		// Title is a single line ending in an ellipsis, so a long name cannot push the button off
		// the view.
		tvTitle = new TextView(context);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		tvTitle.setSingleLine();
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		
		// Small rating star shown before the score in the app info row of renderAppView().
		ivStar = new ImageView(context);
		LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 9));
		starLayoutParams.rightMargin = DensityUtils.dip2px(context, 3);
		Drawable starDrawable = AssetsTool.getDrawable(context, StringDecoder2.client(new byte[]{}, 38));
		ivStar.setImageDrawable(starDrawable);
		ivStar.setScaleType(ImageView.ScaleType.FIT_XY);
		ivStar.setLayoutParams(starLayoutParams);
		
		tvScore = new TextView(context);
		tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		tvScore.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 57)));
		tvScore.setSingleLine();
		tvScore.setIncludeFontPadding(false);
		
		// Download count and its icon follow the divider in the same row. The text's alpha of 0.7
		// matches the divider's.
		tvDownloadCount = new TextView(context);
		tvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		tvDownloadCount.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 204)));
		tvDownloadCount.setSingleLine();
		tvDownloadCount.setAlpha(0.7f);
		tvDownloadCount.setIncludeFontPadding(false);
		
		ivDownload = new ImageView(context);
		Drawable downloadDrawable = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 238));
		ivDownload.setImageDrawable(downloadDrawable);
		LinearLayout.LayoutParams downloadLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7.42f), DensityUtils.dip2px(context, 7.4f));
		downloadLayoutParams.leftMargin = DensityUtils.dip2px(context, 4.3f);
		ivDownload.setScaleType(ImageView.ScaleType.FIT_XY);
		ivDownload.setLayoutParams(downloadLayoutParams);
		
		// Half-transparent black summary line. renderAppViewSelf() overrides its color and alpha.
		tvDesc = new TextView(context);
		tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tvDesc.setTextColor(Color.BLACK);
		tvDesc.setAlpha(0.5f);
		tvDesc.setSingleLine();
		tvDesc.setEllipsize(TextUtils.TruncateAt.END);

        // Version, size and developer texts are placed only by renderAppViewHasFive().
        tvVersion = new TextView(context);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvVersion.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 255)));
        tvVersion.setSingleLine();
        tvVersion.setAlpha(0.5f);


        tvAppSize = new TextView(context);
        tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvAppSize.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 223)));
        tvAppSize.setSingleLine();
        tvAppSize.setAlpha(0.5f);

        tvDeveloper = new TextView(context);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 181)));
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        // Full-height, right-aligned holder with a 15dp right margin. renderAppViewSelf() and
        // renderWebView() add it with their own wrap-content params instead.
        mClickDeployWrapper = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams BtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        adInstallView = new BtnAdInstallView(context);
        RelativeLayout.LayoutParams installViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        installViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        adInstallView.setLayoutParams(installViewParams);
        mClickDeployWrapper.setId(ViewUtils.generateViewId());
        BtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        BtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        BtnParams.rightMargin = DensityUtils.dip2px(context, 15);
        mClickDeployWrapper.setLayoutParams(BtnParams);
        mClickDeployWrapper.addView(adInstallView);
        // Default click route for the button. renderDeployClickView() clears it when a hot area
        // takes over.
        adInstallView.setOnAWClickListener(mOnADWidgetClickListener);
    }

	/**
	 * Width is the smaller of 360dp and the shorter screen side, minus a 15dp margin on each side.
	 * Example: if dip2px maps 360 to 1080 and 15 to 45 on a 1080x2340 screen, the result is
	 * min(1080, 1080) - 90 = 990.
	 */
	@Override
	public int getDefaultWidth() {
		return Math.min(DensityUtils.dip2px(getContext(), 360),
				Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())) - DensityUtils.dip2px(getContext(), 15) * 2;
	}

	/**
	 * Fixed height of 90dp, also used as the height of every content container.
	 */
	@Override
	public int getDefaultHeight() {
		return DensityUtils.dip2px(getContext(), 90);
	}

	
	/**
	 * Sets the loaded image on the UI thread through post(). A plain bitmap is shown as is. GIF
	 * bytes or a GIF file are decoded with a rounded overlay color first.
	 */
	private void loadGif(final GifView gifView, String url) {
    	VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
			
			@Override
			public void onSuccess(final String url, final Bitmap bitmap) {
				post(new SafeRunnable() {
					@Override
					public void safelyRun() {
						if (gifView != null) {
							gifView.setImageBitmap(bitmap);
						}
					}
				});
			}
			
			@Override
			public void onSuccess(String url, final byte[] gifData, final File gifFile) {
				post(new SafeRunnable() {
					@Override
					public void safelyRun() {
						if (gifView != null) {
							gifView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 97)));
							gifView.decode(gifData, gifFile);
						}
					}
				});
			}
		});
    }
	
	/**
	 * Rebuilds the whole view for one ad. App, rpk and appointment ads use one of two app layouts,
	 * chosen by FiveElementCheckUtil. Other ads use the image layout when the material has at
	 * least one image URL, and the web layout otherwise.
	 */
	@Override
	public void render(final ADItemData adItemData, int position) {
		this.adItemData = adItemData;

		// Must come before the layout branch, because every layout adds the widgets created here.
		initView(getContext());

        // Stays true for non-app ads unless an image URL is found. For example, a non-app ad with
        // null material or an empty image list goes to renderWebView().
        boolean isWeb = true;

        if(adItemData.isAppAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) {
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                renderAppViewHasFive(adItemData);
            } else {
                renderAppView(adItemData);
            }
        } else {
            AdMaterial material = adItemData.getAdMaterial();
            if (material != null && material.getImageUrls() != null && material.getImageUrls().size() > 0) {
                isWeb = false;
            }

            if(isWeb) {
                renderWebView(adItemData);
            } else {
                renderAppViewSelf(adItemData);
            }
        }

        // Has to run before renderDeployCloseView(), which reads ivClose and mDeployCloseWrapper.
        // On a first render they would still be null without it.
        updateCloseBtn();
        renderDeployClickView(adItemData);
        renderDeployCloseView(adItemData);
		// Cleared before setFeedBackView() so the feedback view is created again for the new
		// children.
		feedBackView = null;
        setFeedBackView(this, adItemData);
	}

    /**
     * Avatar on the left, a title, app info row and description in the middle, and the button on
     * the right. The middle column is bounded by RIGHT_OF the avatar and LEFT_OF the button
     * holder, so long text ellipsizes rather than overlapping them.
     */
    private void renderAppView(ADItemData adItemData) {
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout llTips = new LinearLayout(context);
        llTips.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams lpTips = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTips.leftMargin = DensityUtils.dip2px(context, 10);
        lpTips.rightMargin = DensityUtils.dip2px(context, 11);
        lpTips.addRule(RelativeLayout.CENTER_VERTICAL);
        lpTips.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
        lpTips.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

        LinearLayout llAppInfo = new LinearLayout(context);
        llAppInfo.setGravity(Gravity.CENTER_VERTICAL);
        llAppInfo.setOrientation(LinearLayout.HORIZONTAL);
        llAppInfo.addView(ivStar);
        llAppInfo.addView(tvScore);

        View line = new View(context);
        // Thin 1x8dp divider between the score and the download count, nudged down by a third of a
        // dp.
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lpLine.leftMargin = DensityUtils.dip2px(context, 7);
        lpLine.rightMargin = DensityUtils.dip2px(context, 7);
        lpLine.topMargin = DensityUtils.dip2px(context, 0.33f);
        line.setLayoutParams(lpLine);
        line.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 238)));
        line.setAlpha(0.7f);
        llAppInfo.addView(line);
        llAppInfo.addView(tvDownloadCount);
        llAppInfo.addView(ivDownload);
        llTips.addView(tvTitle);
        int topMargin = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams lpAppInfo = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpAppInfo.topMargin = topMargin;
        llTips.addView(llAppInfo, lpAppInfo);
        LinearLayout.LayoutParams lpDesc = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpDesc.topMargin = topMargin;
        llTips.addView(tvDesc, lpDesc);

        // The avatar and button holder are added without params, so they keep the RelativeLayout
        // params set in initView().
        rootView.addView(ivAvatar);
        rootView.addView(llTips, lpTips);
        rootView.addView(mClickDeployWrapper);

        loadGif(ivAvatar, AdDataUtil.getIconUrl(adItemData));

        
        AdMaterial adMaterial = adItemData.getAdMaterial();
    	if (adMaterial != null) {
            // The title is set only when material exists; otherwise it stays empty.
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());
        }
        
        final NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (appInfo != null) {
        	// Appointment ads have no score or download data, so the whole app info row is hidden,
        	// as it is when appInfo is null.
        	if(adItemData.isAppointmentAd()){
        		llAppInfo.setVisibility(View.GONE);
        	}else{
        		// The score is shown as the number's string form, for example 4.5 becomes "4.5".
        		tvScore.setText(appInfo.getScore() + "");
        		tvDownloadCount.setText(getDownloadCount(appInfo));
        	}
        } else {
            llAppInfo.setVisibility(View.GONE);
        }
        tvDesc.setText(getSummary(adItemData));
        // Order matters: clear, then center the button, then set its text from the ad.
        adInstallView.clear();
		adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);
        
    }

    /**
     * Shows a 52dp strip, centered vertically, with white shadowed title and description on the
     * left and the button on the right. When the first image is already cached, the image becomes
     * the strip background and a blurred, rounded copy becomes the whole view's background. When
     * it is not cached, only the dynamic background is drawn.
     */
    private void renderAppViewSelf(ADItemData adItemData) {
        Context context = getContext();
        FrameLayout rootFrameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams rootFrameLayoutParams = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        rootFrameLayout.setBackground(DynamicUtil.getDynamicDrawable(context, 16, StringDecoder2.client(new byte[]{}, 126)));
        addView(rootFrameLayout, rootFrameLayoutParams);

        rootView = new RelativeLayout(context);
        LinearLayout llTips = new LinearLayout(context);
        llTips.setOrientation(LinearLayout.VERTICAL);
        // White shadowed text replaces the black set in initView(). The widgets are new on each
        // render, so other layouts are not affected.
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setShadowLayer(4, 0,
                4, Color.parseColor(StringDecoder2.client(new byte[]{}, 83)));
        tvDesc.setTextColor(Color.WHITE);
        tvDesc.setTypeface(Typeface.DEFAULT_BOLD);
        tvDesc.setShadowLayer(4, 0,
                4, Color.parseColor(StringDecoder.decode(new byte[]{}, 200)));
        // Resets the 0.5 alpha from initView() so the white text is fully opaque over the image.
        tvDesc.setAlpha(1);
        llTips.addView(tvTitle);
        llTips.addView(tvDesc);
        RelativeLayout.LayoutParams lpTips = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTips.leftMargin = DensityUtils.dip2px(context, 24);
        lpTips.topMargin = lpTips.bottomMargin = DensityUtils.dip2px(context, 27);
        lpTips.addRule(RelativeLayout.CENTER_VERTICAL);
        lpTips.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpTips.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        rootView.addView(llTips, lpTips);

        // Wrap-content height replaces the full-height params from initView(), so the button
        // holder centers inside the 52dp strip.
        RelativeLayout.LayoutParams mClickDeployWrapperParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mClickDeployWrapperParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mClickDeployWrapperParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mClickDeployWrapperParams.rightMargin = DensityUtils.dip2px(context, 15);

        rootView.addView(mClickDeployWrapper, mClickDeployWrapperParams);

        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);

        AdMaterial adMaterial = adItemData.getAdMaterial();
        final String imgUrl;
        if (adMaterial != null) {

            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());

            List<String> imageList = adMaterial.getImageUrls();
            if(imageList != null && !imageList.isEmpty()) {
                imgUrl = imageList.get(0);
                // Reads only an already-cached bitmap. No download starts here, so a missing cache
                // entry means no image background.
                final Bitmap localBitmap = MaterialHelper.from().getBitmap(imgUrl);
                if(localBitmap != null) {
                    rootView.setBackground(new BitmapDrawable(localBitmap));

                    // Crops the image to the banner size before blurring. For example, 990x270 in
                    // the width example above.
                    Bitmap preBitmap = Fastblur.centerCrop(localBitmap, getDefaultWidth(), getDefaultHeight());
                    final Bitmap blurBitmap = preBitmap;
                    // The callbacks post their work to the UI thread. On error, the unblurred
                    // cropped bitmap is rounded and used instead, so a background is still set.
                    Fastblur.fastBlur(preBitmap, 1, 50, new Fastblur.FastBlurListener() {
                        @Override
                        public void onReady(final Bitmap bitmap) {
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // Rounds with a 16dp radius and replaces the background set in
                                    // initView() for this view as a whole.
                                    Bitmap outBitmap = bitmapRound(bitmap,DensityUtils.dip2px(context, 16));
                                    setBackground(new BitmapDrawable(outBitmap));
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {

                                    Bitmap outBitmap = bitmapRound(blurBitmap,DensityUtils.dip2px(context, 16));
                                    setBackground(new BitmapDrawable(outBitmap));
                                }
                            });
                        }
                    });
                }
            }
        }
        tvDesc.setText(getSummary(adItemData));

        // The strip uses the full default width but only 52dp of height, centered inside the 90dp
        // frame.
        FrameLayout.LayoutParams lpRootView = new FrameLayout.LayoutParams(getDefaultWidth(),
            DensityUtils.dip2px(context, 52));
        lpRootView.gravity = Gravity.CENTER_VERTICAL;
        rootFrameLayout.addView(rootView, lpRootView);
    }

    /**
     * Simplest layout, with no avatar: title and description on the left and the button on the
     * right. The text keeps initView()'s black styling.
     */
    private void renderWebView(ADItemData adItemData) {
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout llTips = new LinearLayout(context);
        llTips.setOrientation(LinearLayout.VERTICAL);
        llTips.addView(tvTitle);
        llTips.addView(tvDesc);
        RelativeLayout.LayoutParams lpTips = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTips.leftMargin = DensityUtils.dip2px(context, 24);
        // The 27dp top and bottom margins keep the two text lines within the 90dp height while
        // they stay vertically centered.
        lpTips.topMargin = lpTips.bottomMargin = DensityUtils.dip2px(context, 27);
        lpTips.addRule(RelativeLayout.CENTER_VERTICAL);
        lpTips.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpTips.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        rootView.addView(llTips, lpTips);

        RelativeLayout.LayoutParams mClickDeployWrapperParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mClickDeployWrapperParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mClickDeployWrapperParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mClickDeployWrapperParams.rightMargin = DensityUtils.dip2px(context, 15);

        rootView.addView(mClickDeployWrapper, mClickDeployWrapperParams);

        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adMaterial != null) {

            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());
        }

        tvDesc.setText(getSummary(adItemData));

        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);
    }

    /**
     * Like renderAppView(), but the column shows a version and size row and a developer and
     * privacy row. The title comes from the app name rather than the material title.
     */
    private void renderAppViewHasFive(ADItemData adItemData) {
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout llTips = new LinearLayout(context);
        llTips.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams lpTips = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTips.leftMargin = DensityUtils.dip2px(context, 10);
        lpTips.rightMargin = DensityUtils.dip2px(context, 11);
        lpTips.addRule(RelativeLayout.CENTER_VERTICAL);
        lpTips.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
        lpTips.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

        LinearLayout llAppInfo = new LinearLayout(context);
        llAppInfo.setGravity(Gravity.CENTER_VERTICAL);
        llAppInfo.setOrientation(LinearLayout.HORIZONTAL);
        llAppInfo.addView(tvVersion);

        View line = new View(context);
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 10));
        lpLine.leftMargin = DensityUtils.dip2px(context, 7);
        lpLine.rightMargin = DensityUtils.dip2px(context, 7);
        line.setLayoutParams(lpLine);
        line.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 71)));
        llAppInfo.addView(line);
        llAppInfo.addView(tvAppSize);

        LinearLayout llApp = new LinearLayout(context);
        llApp.setOrientation(LinearLayout.HORIZONTAL);
        llApp.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lpDeveloper = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the developer name the leftover width, so it ellipsizes before the
        // separator and the privacy links are squeezed.
        lpDeveloper.weight = 1f;
        llApp.addView(tvDeveloper,lpDeveloper);
        View viewSep = new View(context);
        int  leftAndrightDistance = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams lpSep1 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lpSep1.leftMargin = leftAndrightDistance;
        lpSep1.rightMargin = leftAndrightDistance;
        lpSep1.weight = 0;
        viewSep.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 51)));
        llApp.addView(viewSep,lpSep1);

        LinearLayout.LayoutParams lpPermission = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lpPermission.weight = 0;
        privacyAndPermission = new PrivacyAndPermission(getContext());
        privacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder2.client(new byte[]{}, 1)), 9);
        privacyAndPermission.setId(ViewUtils.generateViewId());
        llApp.addView(privacyAndPermission,lpPermission);

        llTips.addView(tvTitle);
        int material = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams lpAppInfo  =  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpAppInfo.topMargin  = material;
        llTips.addView(llAppInfo, lpAppInfo);
        LinearLayout.LayoutParams lpApp  =  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpApp.topMargin = material;
        llTips.addView(llApp, lpApp);

        rootView.addView(ivAvatar);
        rootView.addView(llTips, lpTips);
        rootView.addView(mClickDeployWrapper);

        loadGif(ivAvatar, AdDataUtil.getIconUrl(adItemData));
        final NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (appInfo != null) {
            if (adItemData.isAppointmentAd()) {
                llAppInfo.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(appInfo.getVersionName())) {
                    // A fixed prefix is joined to the version name, and the whole string is cut to
                    // its first 8 characters.
                    String version = StringDecoder2.client(new byte[]{}, 80).concat(appInfo.getVersionName());
                    if(version.length() > 8){
                        version = version.substring(0, 8);
                    }
                    tvVersion.setText(version);
                }
                // The size is getSize() divided by 1024 and truncated, with a floor of 1. For
                // example, 3000 gives 2 and 500 gives 0, which becomes 1.
                int sizeMb = (int) (appInfo.getSize() / 1024);
                if (sizeMb <= 0) {
                    sizeMb = 1;
                }
                tvAppSize.setText(sizeMb + StringDecoder2.client(new byte[]{}, 18));
                tvDeveloper.setText(appInfo.getDeveloper());
                // The title is set only on this branch, so appointment ads and ads without appInfo
                // show an empty title here.
                ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, appInfo.getName());
            }
        } else {
            llAppInfo.setVisibility(View.GONE);
        }

        // Runs whatever appInfo holds, so the privacy view always receives the ad and
        // mSourceAppend.
        privacyAndPermission.setAdItemData(adItemData,mSourceAppend);

        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);
    }


	/**
	 * Applies the deploy click settings to the install button. When the hot area data is complete,
	 * a BtnDeployHotView inside the button holder takes over clicks, and the button's own listener
	 * is cleared so only the hot area reports onBtnClick.
	 */
	private void renderDeployClickView(ADItemData addadItemData) {
		DeployClickBtnInfo.DeployBtnInfo clickDeployBtn = addadItemData.getDeployClickBtn();
        if(clickDeployBtn != null) {
			if(mClickHotAreaView != null) {
				mClickDeployWrapper.removeView(mClickHotAreaView);
			}
			// The button is restyled from the deploy info even when no hot area is added.
			adInstallView.renderDeployClickView(addadItemData, 1);
            if(clickDeployBtn.isHotAreaComplete()) {
                mClickHotAreaView = new BtnDeployHotView(getContext());
                adInstallView.setOnAWClickListener(null);
				mClickHotAreaView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                mClickHotAreaView.setDataToView(clickDeployBtn);
                mClickDeployWrapper.addView(mClickHotAreaView);
            }
        }
	}

	/**
	 * Resizes and centers the close icon from the deploy close info, passing 16 to its size
	 * getters. When the hot area data is complete, a DeployHotView takes over close clicks from
	 * the icon.
	 */
	private void renderDeployCloseView(ADItemData addadItemData) {
		DeployClickBtnInfo.DeployBtnInfo closeDeployBtn = addadItemData.getDeployCloseBtnInfo();
        if(closeDeployBtn != null) {
			mCloseHotAreaView = new DeployHotView(getContext());
            ViewGroup.LayoutParams lp = ivClose.getLayoutParams();
            ivClose.setScaleType(ImageView.ScaleType.FIT_XY);
            // The check guards the cast. Without RelativeLayout params, the icon keeps its 16dp
            // size and position.
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.width = closeDeployBtn.getWidth(getContext(), 16);
                params.height = closeDeployBtn.getHeight(getContext(), 16);
                ivClose.setLayoutParams(params);
            }

			if(closeDeployBtn.isHotAreaComplete()) {
            	// The icon's listener is removed so that only the hot area reports onCloseClick.
            	ivClose.setOnClickListener(null);
				mCloseHotAreaView.setDataToView(closeDeployBtn);
				mCloseHotAreaView.setOnClickListener(mOnCloseClickListener);
            	mDeployCloseWrapper.addView(mCloseHotAreaView);
			}
		}
	}

	/**
	 * Creates a new close holder and icon on each render and adds them after the content, so they
	 * are drawn above it. The icon is 16dp square, sits 8dp from the left and 2.33dp from the top,
	 * and reports taps through mOnCloseClickListener.
	 */
	private void updateCloseBtn() {
        mDeployCloseWrapper = new RelativeLayout(getContext());
        ivClose = new ImageView(getContext());
        ivClose.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(),
                16), DensityUtils.dip2px(getContext(), 16)));
        Drawable closeDrawable = AssetsTool.getDrawable(getContext(), StringDecoder2.client(new byte[]{}, 200));
        ivClose.setImageDrawable(closeDrawable);
        ivClose.setOnClickListener(mOnCloseClickListener);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = DensityUtils.dip2px(getContext(), 8f);
        lp2.topMargin = DensityUtils.dip2px(getContext(), 2.33f);
        mDeployCloseWrapper.addView(ivClose);

        addView(mDeployCloseWrapper, lp2);
    }

}
