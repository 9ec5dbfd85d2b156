/*
 * Builds and drives the end screen shown after a portrait full-screen video ad. A white
 * RelativeLayout holds a vertical LinearLayout with a 203 dp cropped background image above a
 * VideoEndView that takes the remaining height. Over these sit a rounded text close button at the
 * top right and an EndingElementView along the bottom. A feedback view is added at the top left
 * only when setAdTag is called. Setters mostly forward to mVideoEndView. onTouchEvent stores the
 * last lift position, which the setBgClick listener packs into an Analysis.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import stringcrypt.runtime.core.codec.impl.StringDecoder;
import stringcrypt.runtime.core.codec.impl.StringDecoder2;

public class PoriraitFullEndView extends RelativeLayout implements IFullEndView, S3View {

    private static final int TITLE_TEXT_SIZE = 20;
    private static final int TITLE_TOP = 12;
    private static final int DESC_TEXT_SIZE = 14;
    private static final int DESC_TOP = 4;
    private static final int DOWNLOAD_TEXT_SIZE = 13;
    private static final int SCORE_TOP = 27;
    private static final int STAR_WIDTH = 13;
    private static final int STAR_HEIGHT = 14;
    private static final int PADDING = 34;
    private static final int INSTALL_TOP = 15;
    private static final int INSTALL_WIDTH = 167;
    private static final int INSTALL_HEIGHT = 33;
    private static final int BG_HEIGHT = 203;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_RADIUS = 18;
    private static final int CLOSE_MARGIN = 15;
    private static final int AD_TAG_MARGIN = 20;
    private static final int AD_TAG_PADDING = 5;

    /**
     * Vertical column that places the image and the end view one above the other. The root
     * RelativeLayout only overlays the controls on top of it.
     */
    private LinearLayout mLlVideo;
    private ImageView mIvBg;
    private TextView mCloseView;

    private VideoEndView mVideoEndView;
    private EndingElementView endingElementView;

    private UnifiedFeedBackView feedBackView;

    /**
     * Position of the most recent ACTION_UP, relative to the view (x, y) and to the screen (rawX,
     * rawY), cut to int. All are 0 until the first lift.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;

    private String stringFieldC = StringDecoder.decode(new byte[]{}, 12);
    private String stringFieldD = StringDecoder2.client(new byte[]{}, 167);
    private String stringFieldE = StringDecoder2.client(new byte[]{}, 15);

    public PoriraitFullEndView(Context context) {
        this(context, null);
    }

    private static final int CLOSE_TEXT_SIZE = 18;
    private static final String CLOSE_BG_COLOR = null;
    private static final String AD_TAG_BG_COLOR = null;

    private void initView(Context context) {

        // Builds the children and adds them at the end. Later additions are drawn above earlier
        // ones, and any feedback view added afterwards is drawn above all of them.
        mLlVideo = new LinearLayout(context);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLlVideo.setOrientation(LinearLayout.VERTICAL);
        mLlVideo.setLayoutParams(llParams);

        // The white root background shows wherever the column and its children draw nothing.
        setBackgroundColor(Color.WHITE);

        //背景图
        mIvBg = new ImageView(context);
        LinearLayout.LayoutParams bgIvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, BG_HEIGHT)
        );
        mIvBg.setLayoutParams(bgIvParams);
        // CENTER_CROP fills the 203 dp band while keeping the aspect ratio, cutting off whatever
        // overflows.
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //视频结束view
        mVideoEndView = new VideoEndView(context);
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));
        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));
        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH),
                DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0,
                DensityUtils.dip2px(context, PADDING), 0);
        // Height 0 with weight 1 gives the end view all the height left after the image. For a
        // column 1000 px tall with the image at 600 px, the end view gets 400 px.
        LinearLayout.LayoutParams layoutParamsView = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParamsView.weight = 1;
        mVideoEndView.setLayoutParams(layoutParamsView);

        mLlVideo.addView(mIvBg);
        mLlVideo.addView(mVideoEndView);

        //关闭按钮
        mCloseView = new TextView(getContext());
        // The close button is a text view whose 18 size is in dp units, not sp, so its size
        // ignores the user's font scale.
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(StringDecoder2.client(new byte[]{}, 134));
        mCloseView.setPadding(DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL));
        // The background comes from DynamicUtil, built from CLOSE_RADIUS and a colour string.
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS, StringDecoder.decode(new byte[]{}, 137)));
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button wraps its text plus padding and sits 15 dp in from the top-right corner.
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLayoutParams.rightMargin = closeLayoutParams.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(closeLayoutParams);

        endingElementView = new EndingElementView(context);
        // Full width minus 23 dp on each side and 23 dp above the bottom edge, centred
        // horizontally.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.leftMargin = logoParams.rightMargin = logoParams.bottomMargin = DensityUtils.dip2px(getContext(), 23);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Order matters: the column goes in first so the close button and bottom strip are drawn
        // over it.
        addView(mLlVideo);
        addView(mCloseView);
        addView(endingElementView, logoParams);
    }

    public PoriraitFullEndView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here, so initView runs once for every way of creating this view.
     */
    public PoriraitFullEndView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before super.onTouchEvent, which delivers the click on ACTION_UP, so the click
        // listener reads this tap's coordinates.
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
        // The bitmap is passed straight to the image view with no null or recycled check.
        mIvBg.setImageBitmap(bgBitmap);
    }

    @Override
    public void setAdTag(String versionUrl, String tagUrl, String privacy) {
        // The three strings are passed in order as logo URL, app name and feedback text.
        showFeedbackLogo(versionUrl, tagUrl, privacy);
    }

    @Override
    public void setAppElement(ADItemData itemData, boolean itemExtra, String appInfoUrl) {
        if (endingElementView != null) {
            endingElementView.setDataBg(itemData, itemExtra, appInfoUrl);
        }
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData data, String actionButtonColor) {
        // Same call as the landscape end view, except that the last flag is true here.
        mVideoEndView.setVideoEndViewECommerce(data, actionButtonColor, true);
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
    public void setBtnText(ADItemData text) {
        mVideoEndView.setBtnText(text);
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
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Analysis is built before the listener is checked, so the NativeManager
                // lookups run even when no listener is set. If they throw, the bare new Analysis()
                // is reported instead.
                Analysis adAnalysis = new Analysis();
                try {
                    adAnalysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                            .setArea(NativeManager.from().getArea(v))
                            .setStoreParam(NativeManager.from().handlerJump(v));
                } catch (Throwable ex) {

                }
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, adAnalysis);
                }
            }
        });
        // The same listener, even a null one, is also used for the icon inside the end view.
        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mVideoEndView.setBtnClick(listener);
    }

    /**
     * Each call builds a new simple feedback view and adds it as a child, and the field keeps only
     * the newest one.
     */
    public void showFeedbackLogo(String adLogoUrl, String appName, String feedbackText) {
        feedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), adLogoUrl, appName, feedbackText).getSimpleView();
        LayoutParams layoutParams2 = new LayoutParams(-2, -2);
        // Rules 10 and 9 are ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT. With 20 dp margins on both
        // sides, the view sits at the top left.
        layoutParams2.addRule(10);
        layoutParams2.addRule(9);
        layoutParams2.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        layoutParams2.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        // Added after initView's children, so it is drawn above the image band and the close
        // button.
        addView(feedBackView, layoutParams2);
    }
}
