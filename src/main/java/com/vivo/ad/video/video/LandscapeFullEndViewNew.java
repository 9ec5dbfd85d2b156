/*
 * Builds and drives the end screen shown after a landscape full-screen video ad. It is a
 * RelativeLayout that stacks six children: a stretched background image, a 40% opaque overlay, a
 * fixed-width VideoEndViewPortrait in the centre, a close icon at the top right, an ADTagView at
 * the top left and an EndingElementView along the bottom. The IFullEndView setters mostly forward
 * to mVideoEndView. onTouchEvent stores the coordinates of the last finger lift, and the listener
 * that setBgClick installs reads them to build an Analysis for the click. Every constructor ends
 * in initView, so the children exist before any setter can run.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import stringcrypt.runtime.core.codec.impl.StringDecoder;
import stringcrypt.runtime.core.codec.impl.StringDecoder2;

public class LandscapeFullEndViewNew extends RelativeLayout implements IFullEndView, S3View {

    private static final int TITLE_TEXT_SIZE = 20;
    private static final String TITLE_TEXT_COLOR = null;
    private static final int TITLE_TOP = 18;
    private static final int DESC_TEXT_SIZE = 14;
    private static final String DESC_TEXT_COLOR = null;
    private static final int DESC_TOP = 4;
    private static final int DOWNLOAD_TEXT_SIZE = 13;
    private static final String DOWNLOAD_TEXT_COLOR = null;
    private static final int SCORE_TOP = 26;
    private static final int STAR_WIDTH = 13;
    private static final int STAR_HEIGHT = 14;
    private static final int PADDING = 34;
    private static final int INSTALL_TOP = 15;
    private static final int INSTALL_WIDTH = 167;
    private static final int INSTALL_HEIGHT = 33;
    private static final int AD_TAG_MARGIN = 24;
    private static final int AD_TAG_MARGIN_TOP = 29;
    private static final String AD_TAG_BG_COLOR = null;
    private static final int CLOSE_MARGIN = 21;
    private static final int VIDEO_VIEW_WIDTH = 313;


    /**
     * All view fields are assigned once in initView, which every constructor reaches, so the
     * setters use them without null checks.
     */
    private ImageView mIvBg;
    private ImageView mCloseView;
    private ADTagView adTagView;

    private VideoEndViewPortrait mVideoEndView;
    private EndingElementView endingElementView;


    /**
     * Coordinates of the most recent ACTION_UP. x and y are relative to this view and rawX and
     * rawY to the screen, all cut to int. They stay 0 until the first lift.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;
    private String stringFieldC = StringDecoder.decode(new byte[]{}, 228);
    private String stringFieldD = StringDecoder.decode(new byte[]{}, 184);
    private String stringFieldE = StringDecoder.decode(new byte[]{}, 171);

    public LandscapeFullEndViewNew(Context context) {
        // Chains to the three-argument constructor through the two-argument one, so initView runs
        // exactly once for every way of creating this view.
        this(context, null);
    }

    /**
     * Creates and configures every child, then adds them at the end in drawing order. Sizes given
     * in dp go through DensityUtils.dip2px before use, except the star size and the text sizes,
     * which are passed as they are.
     */
    private void initView(Context context) {

        //背景图
        mIvBg = new ImageView(context);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mIvBg.setLayoutParams(llParams);
        // FIT_XY stretches the background bitmap to fill the whole view, ignoring its aspect
        // ratio.
        mIvBg.setScaleType(ImageView.ScaleType.FIT_XY);

        //视频结束view
        mVideoEndView = new VideoEndViewPortrait(context);
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTextColor(StringDecoder.decode(new byte[]{}, 102));
        mVideoEndView.setTitleTop(TITLE_TOP);
        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTextColor(StringDecoder.decode(new byte[]{}, 210));
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));
        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setDownloadTextColor(StringDecoder.decode(new byte[]{}, 92));
        mVideoEndView.setAppSizeTextColor(StringDecoder2.client(new byte[]{}, 62));

        Drawable drawable = AssetsTool.getDrawable(context, StringDecoder2.client(new byte[]{}, 20));
        if (drawable != null) {
            // The icon's own minimum width and intrinsic height are passed to dip2px as if they
            // were dp values. setBounds is needed because a drawable used outside an ImageView has
            // no size of its own.
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()),
                    DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            mVideoEndView.setDownloadIcon(drawable);
        }

        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH),
                DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0,
                DensityUtils.dip2px(context, PADDING), 0);
        // The end view is 313 dp wide and as tall as the parent, centred both ways, so on a wide
        // screen the background shows on either side of it.
        RelativeLayout.LayoutParams layoutParamsVideo = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsVideo.addRule(CENTER_IN_PARENT);
        mVideoEndView.setLayoutParams(layoutParamsVideo);

        //关闭按钮
        mCloseView = new ImageView(getContext());
        Drawable drawableClose = AssetsTool.getDrawable(context, StringDecoder2.client(new byte[]{}, 205));
        mCloseView.setBackground(drawableClose);
        // The close icon is a 40 dp square. Rules 11 and 10 are ALIGN_PARENT_RIGHT and
        // ALIGN_PARENT_TOP, which pin it 21 dp in from the top-right corner.
        final int measuredWidth = DensityUtils.dip2px(context, 40.0f);
        LayoutParams layoutParams = new LayoutParams(measuredWidth, measuredWidth);
        layoutParams.addRule(11);
        layoutParams.addRule(10);
        layoutParams.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        layoutParams.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(layoutParams);

        //广告标签
        adTagView = new ADTagView(getContext());
        final int padding = DensityUtils.dip2px(context, 4.0f);
        adTagView.setPadding(padding, 0, padding, 0);
        // The background gets eight equal float values, each the same as the 4 dp horizontal
        // padding, matching the form of a corner-radius array.
        adTagView.setTagBackground(Color.parseColor(StringDecoder2.client(new byte[]{}, 4)), new float[]{padding, padding, padding, padding, padding, padding, padding, padding});
        adTagView.setTextStyle(12, Color.WHITE);
        // Wraps its content. Rules 10 and 9 are ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT, placing
        // the tag 24 dp from the left and 29 dp from the top.
        LayoutParams layoutParams2 = new LayoutParams(-2, -2);
        layoutParams2.addRule(10);
        layoutParams2.addRule(9);
        layoutParams2.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        layoutParams2.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN_TOP);
        adTagView.setLayoutParams(layoutParams2);

        //遮罩
        View viewAlpha = new View(context);
        viewAlpha.setLayoutParams(new LayoutParams(-1, -1));
        viewAlpha.setAlpha(0.4f);
        viewAlpha.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 37)));


        endingElementView = new EndingElementView(getContext());
        LayoutParams logoParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rule 12 is ALIGN_PARENT_BOTTOM and rule 14 is CENTER_HORIZONTAL. Together with the 23 dp
        // side and bottom margins, they keep the element strip along the bottom edge.
        logoParams.leftMargin = logoParams.rightMargin = logoParams.bottomMargin = DensityUtils.dip2px(getContext(), 23);
        logoParams.addRule(12);
        logoParams.addRule(14);

        //增加view
        addView(mIvBg);
        addView(viewAlpha);
        addView(mVideoEndView);
        addView(mCloseView);
        addView(adTagView);
        addView(endingElementView, logoParams);
    }

    public LandscapeFullEndViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeFullEndViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded because the click that follows a tap fires on ACTION_UP. The
        // fields are written before super.onTouchEvent, which is where that click is delivered, so
        // the listener sees this tap's position.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setIconGif(byte[] bytes, File pictureCacheFile) {
        mVideoEndView.setIconGif(bytes, pictureCacheFile);
    }

    @Override
    public void setBg(Bitmap bgBitmap) {
        // A null or already recycled bitmap falls back to a plain black background instead of
        // being drawn.
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            mIvBg.setBackgroundColor(Color.BLACK);
        } else {
            mIvBg.setImageBitmap(bgBitmap);
        }
    }

    @Override
    public void setAdTag(String versionUrl, String tagUrl, String privacy) {
        // Only the version URL is turned into a bitmap, through MaterialHelper. The other two
        // strings go to the tag view unchanged, and the last argument is fixed at false for this
        // layout.
        adTagView.setNewTagData(MaterialHelper.from().getBitmap(versionUrl), tagUrl, privacy, false);
    }

    @Override
    public void setAppElement(ADItemData itemData, boolean itemExtra, String appInfoUrl) {
        // Forwards the item data and the app-info URL to the bottom strip.
        if (endingElementView != null) {
            endingElementView.setDataBg(itemData, itemExtra, appInfoUrl);
        }
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData data, String actionButtonColor) {
        // Same call as the portrait end view, except that the last flag is false here.
        mVideoEndView.setVideoEndViewECommerce(data, actionButtonColor, false);
    }

    @Override
    public void setTitle(String text) {
        mVideoEndView.setTitle(text);
    }

    @Override
    public void setDesc(String text) {
        mVideoEndView.setDesc(text);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setScoreState(boolean show) {
        mVideoEndView.setLlScoreState(show);
    }

    @Override
    public void setDownloadCount(String text) {
        mVideoEndView.setDownloadCount(text);
    }

    @Override
    public void setAppSize(long size) {
        mVideoEndView.setAppSize(size);
    }

    @Override
    public void setBtnText(ADItemData data) {
        mVideoEndView.setBtnText(data);
    }

    @Override
    public void setCloseClick(View.OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        mVideoEndView.setIcon(bitmap);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        // Makes the whole layout clickable. Taps that no child consumes end here and are reported
        // with the position stored by onTouchEvent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    Analysis adAnalysis = new Analysis();
                    try {
                        // If building the Analysis throws, including inside NativeManager, the
                        // error is swallowed and the plain new Analysis() is reported instead, so
                        // the click is still delivered.
                        adAnalysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setArea(NativeManager.from().getArea(v))
                                .setStoreParam(NativeManager.from().handlerJump(v));
                    } catch (Throwable ex) {

                    }
                    // The null check encloses the whole body, so with no listener a click builds
                    // nothing.
                    onViewClickListener.onClick(v, adAnalysis);
                }
            }
        });
        // The same listener, even a null one, is also attached to the icon inside the end view.
        // This gives icon taps the same handler as background taps.
        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mVideoEndView.setBtnClick(listener);
    }
}
