/*
 * Builds the portrait full-screen end card shown after a video ad, as a RelativeLayout that stacks
 * a center-cropped background image, a dimming overlay, a vertical wrapper holding a
 * VideoEndViewPortrait, a close button, an ad tag and a bottom EndingElementView. Most interface
 * setters pass their data straight to one of these children, chiefly the inner
 * VideoEndViewPortrait. onTouchEvent stores the coordinates of the last finger release in fields,
 * and the click listener installed by setBgClick reads those fields when it builds the click
 * Analysis. setBgClick also sends icon taps inside the inner view to the same listener.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import secbox.strings.runtime.codec.decode.StringDecoder;
import secbox.strings.runtime.codec.decode.StringDecoder2;

public class PoriraitFullEndViewNew extends RelativeLayout implements IFullEndView, S3View {

	/**
	 * Vertical wrapper centered in this layout; its only child is mVideoEndView.
	 */
	private LinearLayout mLlVideo;
	private ImageView mIvBg;
	private VideoEndViewPortrait mVideoEndView;
	private ImageView mCloseView;
	private ADTagView adTagView;
	private EndingElementView endingElementView;
	/**
	 * x and y are view-local and rawX and rawY are screen coordinates of the most recent
	 * ACTION_UP; all four stay 0 until the first release.
	 */
	private int x, y, rawX, rawY;


	private static final String AD_TAG_BG_COLOR = null;
	private String lookupStringC = StringDecoder.timer(new byte[]{}, 154);
	private static final int AD_TAG_MARGIN = 24;
	private static final int AD_TAG_MARGIN_TOP = 29;
	private static final int PADDING = 34;
	private static final int TITLE_TEXT_SIZE = 20;
	private static final int TITLE_TOP = 18;
	private static final int DESC_TEXT_SIZE = 14;
	private static final int DESC_TOP = 4;
	private static final int SCORE_TOP = 26;
	private static final int DOWNLOAD_TEXT_SIZE = 13;
	private static final int STAR_WIDTH = 13;
	private static final int STAR_HEIGHT = 14;
	private static final int INSTALL_TOP = 15;
	private static final int INSTALL_WIDTH = 167;
	private static final int INSTALL_HEIGHT = 33;
	private String lookupStringD = StringDecoder.timer(new byte[]{}, 140);
	private static final int CLOSE_MARGIN = 21;

	public PoriraitFullEndViewNew(Context context) {
		this(context, null);
	}

	public PoriraitFullEndViewNew(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The two shorter constructors delegate here, so every child view is built exactly once per
	 * instance.
	 */
	public PoriraitFullEndViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

    private String lookupStringE = StringDecoder2.client(new byte[]{}, 169);
    /**
     * Children are created, configured, then added at the end; addView order sets drawing order,
     * so later views (close button, tag, bottom element) draw over the background and overlay.
     */
    private void initView(Context context) {
		mLlVideo = new LinearLayout(context);
		LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLlVideo.setOrientation(LinearLayout.VERTICAL);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLlVideo.setLayoutParams(videoParams);

        mIvBg = new ImageView(context);
		LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mIvBg.setLayoutParams(bgParams);
		mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mVideoEndView = new VideoEndViewPortrait(context);
		// Text sizes and the star size are passed as plain numbers, while offsets, install button
		// size and padding are converted to pixels with dip2px first; the units each setter
		// expects are set by VideoEndViewPortrait.
		mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
		mVideoEndView.setTitleTop(TITLE_TOP);
		mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
		mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));
		mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
		mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
		mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
		mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
		mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));
		mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0, DensityUtils.dip2px(context, PADDING), 0);
		// Zero height with weight 1 lets the wrapper hand its free height to the inner view.
		LinearLayout.LayoutParams videoendParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		videoendParams.weight = 1;
		mVideoEndView.setLayoutParams(videoendParams);
		mLlVideo.addView(mVideoEndView);

		mCloseView = new ImageView(getContext());
		Drawable closeDrawable = AssetsTool.getDrawable(context, StringDecoder2.client(new byte[]{}, 108));
		mCloseView.setBackground(closeDrawable);
		// The close button is a 40dp square, pinned top-right and inset by CLOSE_MARGIN (21dp) on
		// both sides.
		final int width = DensityUtils.dip2px(context, 40);
		LayoutParams closeParams = new LayoutParams(width, width);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeParams.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
		closeParams.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
		mCloseView.setLayoutParams(closeParams);

		adTagView = new ADTagView(getContext());
		// The same 4dp value appears eight times because the radii array holds an x and a y radius
		// for each of the four corners.
		int dp = DensityUtils.dip2px(context, 4f);
		adTagView.setTagBackground(Color.parseColor(StringDecoder2.client(new byte[]{}, 75)), new float[]{dp, dp, dp, dp, dp, dp, dp, dp});
		// Tag text is size 12 in opaque white (alpha byte 0xFF).
		adTagView.setTextStyle(12, 0xFFFFFFFF);
		LayoutParams adParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adParams.addRule(ALIGN_PARENT_TOP);
		adParams.addRule(ALIGN_PARENT_LEFT);
		adParams.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
		adParams.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN_TOP);
		adTagView.setLayoutParams(adParams);

		// Full-size overlay at 0.4 alpha, added right after the background, so it dims only the
		// image and not the views added later.
		View blackLayer = new View(context);
		blackLayer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		blackLayer.setAlpha(0.4f);
		blackLayer.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 34)));

		endingElementView = new EndingElementView(getContext());
		LayoutParams elementParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The bottom element gets 23dp left, right and bottom margins and is pinned to the parent
		// bottom; its params are attached in addView below, not through setLayoutParams.
		int endingelemnetMargin = DensityUtils.dip2px(getContext(), 23);
		elementParams.leftMargin = endingelemnetMargin;
		elementParams.rightMargin = endingelemnetMargin;
		elementParams.bottomMargin = endingelemnetMargin;
		elementParams.addRule(ALIGN_PARENT_BOTTOM);
		elementParams.addRule(CENTER_HORIZONTAL);

		addView(mIvBg);
		addView(blackLayer);
		addView(mLlVideo);
		addView(mCloseView);
		addView(adTagView);
		addView(endingElementView, elementParams);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setAppSize(long size) {
		mVideoEndView.setAppSize(size);
	}

	@Override
	public void setScoreState(boolean isVisible) {
		mVideoEndView.setLlScoreState(isVisible);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Remember where the touch ended so the click report can carry it
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x = (int) event.getX();
			y = (int) event.getY();
			rawX = (int) event.getRawX();
			rawY = (int) event.getRawY();
		}
		// The coordinates are saved before calling super because super.onTouchEvent is what
		// triggers the click, so the listener sees this release and not the previous one.
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdTag(String icon, String videoInfo, String adTag) {
		// The icon string is resolved to a Bitmap through MaterialHelper before reaching the tag
		// view.
		adTagView.setNewTagData(MaterialHelper.from().getBitmap(icon), videoInfo, adTag, false);
	}

	@Override
	public void setAppElement(ADItemData itemData, boolean clickable, final String clickToast) {
		if (endingElementView != null) {
			endingElementView.setDataBg(itemData, clickable, clickToast);
		}
	}

	@Override
	public void setBg(Bitmap bitmap) {
		// A recycled bitmap cannot be drawn, so it takes the same path as null: a black background
		// color.
		if (bitmap != null && !bitmap.isRecycled()) {
			mIvBg.setImageBitmap(bitmap);
		} else {
			mIvBg.setBackgroundColor(Color.BLACK);
		}
	}

	@Override
	public void setIcon(Bitmap icon) {
		mVideoEndView.setIcon(icon);
	}

	@Override
	public void setIconGif(byte[] data, File cacheFile) {
		mVideoEndView.setIconGif(data, cacheFile);
	}

	@Override
	public void setTitle(String title) {
		mVideoEndView.setTitle(title);
	}

	@Override
	public void setDesc(String desc) {
		mVideoEndView.setDesc(desc);
	}

	@Override
	public void setScore(float score) {
		mVideoEndView.setScore(score);
	}

	@Override
	public void setDownloadCount(String downloadCount) {
		mVideoEndView.setDownloadCount(downloadCount);
	}

	@Override
	public void setBtnText(ADItemData itemData) {
		mVideoEndView.setBtnText(itemData);
	}

	@Override
	public void setVideoEndViewECommerce(ADItemData itemData, String clickToast) {
		mVideoEndView.setVideoEndViewECommerce(itemData, clickToast, false);
	}

	@Override
	public void setCloseClick(OnClickListener click) {
		mCloseView.setOnClickListener(click);

	}

	@Override
	public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
		// Replaces any click listener already set on this view; a tap anywhere not consumed by a
		// child ends up here.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onViewClickListener != null) {
					// If building the detailed Analysis throws, the Throwable is swallowed and the
					// listener still gets called with this default instance.
					Analysis analysis = new Analysis();
					try {
						// Example: a release at view point (120, 300) and screen point (120, 380)
						// gives defaultInit(120, 380, 120, 300, false, CLICK), then area and store
						// data are added from NativeManager for the tapped view.
						analysis = Analysis.defaultInit(rawX, rawY, x, y, false,Constants.TriggerAction.CLICK)
                                .setArea(NativeManager.from().getArea(v))
								.setStoreParam(NativeManager.from().handlerJump(v));
					} catch (Throwable e) {

					}
					onViewClickListener.onClick(v, analysis);
				}
			}
		});
		// The icon inside the inner view reports to the same listener as the background.
		if (mVideoEndView != null) {
			mVideoEndView.setIconClick(onViewClickListener);
		}
	}

	@Override
	public void setBtnClick(OnADWidgetItemClickListener click) {
		// The install button's click handling lives entirely in the inner view; this method only
		// passes the listener down.
		mVideoEndView.setBtnClick(click);

	}
}
