/*
 * Builds a vertically stacked, centered info panel for an ad. It holds an icon that can show a
 * bitmap or an animated image, a single-line title, a description of up to two lines, an optional
 * bold middle text, and a row with a rating bar, download count and app size separated by thin
 * dividers. The constructors build and attach every child through initView, so setters work as
 * soon as the view exists. Callers then fill content through the setters; showRewardText swaps the
 * description for the middle text, and the score row can be hidden while keeping its space.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import encoded.strings.runtime.text.decoder.StringDecoder;
import encoded.strings.runtime.text.decoder.StringDecoder2;

public class HalfBannerInfoView extends LinearLayout {
    private static final String TAG = HalfBannerInfoView.class.getSimpleName();
    private static final String TITLE_TEXT_COLOR = StringDecoder2.client(new byte[]{}, 247);
    private static final String DESC_TEXT_COLOR = StringDecoder2.client(new byte[]{}, 200);
    private static final String DOWNLOAD_TEXT_COLOR = StringDecoder2.client(new byte[]{}, 104);
    private static final String INSTALL_TEXT_COLOR = StringDecoder2.client(new byte[]{}, 180);
    private static final String INSTALL_BG_COLOR = StringDecoder.decode(new byte[]{}, 221);
    /**
     * Dimension constants below are in dp and are turned into pixels with DensityUtils.dip2px
     * wherever they are used.
     */
    private static final int VIEW_PADDING = 34;
    private static final int ICON_RADIUS = 16;
    private static final int BG_RADIUS = 16;
    private static final int TITLE_TEXT_SIZE = 22;
    private static final int DESC_TEXT_SIZE = 15;
    private static final int DOWNLOAD_TEXT_SIZE = 15;
    private static final int INSTALL_TEXT_SIZE = 16;
    private static final int ICON_WIDTH = 60;
    private static final int ICON_HEIGHT = 60;
    private static final int INSTALL_WIDTH = 200;
    private static final int INSTALL_HEIGHT = 41;
    private static final int INSTALL_TOP = 20;
    private static final int TITLE_TOP = 17;
    private static final int DESC_TOP = 10;
    private static final int INSTALL_BG_CORNER_RADIUS = 18;
    private static final int SCORE_TOP = 10;
    private static final int DIVIDER_LEFT = 8;
    private static final int DIVIER_RIGHT = 8;
    private static final int DIVIDER_WIDTH = 1;
    private static final int DIVIDER_HEIGHT = 8;
    /**
     * Assigned to a RoundImageView local in setIconClick, so this icon view is also a
     * RoundImageView and supports its click listener.
     */
    private BannerGifView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDesc;
    /**
     * Holds, left to right, the rating bar, a divider, the download count, a second divider and
     * the app size.
     */
    private LinearLayout mLlScore;
    private VivoRatingBar mRatingBar;
    private View mViewDivider;
    private TextView mTvDownloadCount;
    private TextView mTvAppSize;
    /**
     * Layout params are kept as fields rather than locals, so the margins they carry stay
     * reachable after construction.
     */
    private LinearLayout.LayoutParams mTitleLayoutParams;
    private LinearLayout.LayoutParams mDescLayoutParams;
    private LinearLayout.LayoutParams mBtnLayoutParams;
    private LinearLayout.LayoutParams mScoreLayoutParams;
    private TextView mMiddleText;

    public HalfBannerInfoView(Context context) {
        this(context, null);
    }

    public HalfBannerInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so every instance builds its children before any
     * setter can run.
     */
    public HalfBannerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by initView after the description is added and before the score row, which places
     * this text between them; it starts GONE so it takes no space until showRewardText reveals it.
     */
    private void initMiddleText() {
        mMiddleText = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        mMiddleText.setLayoutParams(layoutParams);
        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
        // Horizontal padding of 10dp on each side keeps the ellipsized text off the panel edges.
        mMiddleText.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        mMiddleText.setVisibility(View.GONE);
        addView(mMiddleText, layoutParams);
    }

    private void initView(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        // Centers every child horizontally in the vertical column.
        this.setGravity(Gravity.CENTER);

        // The corner radius is passed in pixels, already converted from ICON_RADIUS dp.
        mIvIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(context, ICON_WIDTH), DensityUtils.dip2px(context, ICON_HEIGHT));
        mIvIcon.setLayoutParams(layoutParams);

        mTvTitle = new TextView(context);
        mTitleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleLayoutParams.topMargin = DensityUtils.dip2px(context, TITLE_TOP);
        mTvTitle.setLayoutParams(mTitleLayoutParams);
        // With single-line mode and end ellipsizing, titles wider than 181dp are cut with an
        // ellipsis instead of wrapping.
        mTvTitle.setMaxWidth(DensityUtils.dip2px(context, 181));
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setSingleLine();
        mTvTitle.setIncludeFontPadding(false);
        mTvTitle.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 140), Typeface.NORMAL));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        mTvTitle.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 134)));

        mTvDesc = new TextView(context);
        mDescLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDescLayoutParams.topMargin = DensityUtils.dip2px(context, DESC_TOP);
        mTvDesc.setLayoutParams(mDescLayoutParams);
        // The size is given in raw pixels after converting 15dp, which has the same effect as
        // setting 15 in dip units.
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DESC_TEXT_SIZE));
        mTvDesc.setMaxLines(2);
        mTvDesc.setMaxWidth(DensityUtils.dip2px(context, 260));
        // Alpha 0.7 dims the whole description, including its text color.
        mTvDesc.setAlpha(0.7F);
        mTvDesc.setGravity(Gravity.CENTER);
        mTvDesc.setIncludeFontPadding(false);
        mTvDesc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 1)));

        mLlScore = new LinearLayout(context);
        mLlScore.setOrientation(LinearLayout.HORIZONTAL);
        mLlScore.setGravity(Gravity.CENTER_VERTICAL);
        mScoreLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mScoreLayoutParams.topMargin = DensityUtils.dip2px(context, SCORE_TOP);
        mLlScore.setLayoutParams(mScoreLayoutParams);

        mRatingBar = new VivoRatingBar(context);

        View divider1 = new View(context);
        View divider2 = new View(context);
        String viewColor = StringDecoder2.client(new byte[]{}, 68);
        // One LayoutParams instance is shared by both dividers, so any change to it resizes both:
        // a 1dp by 8dp bar with 8dp margins on each side.
        LayoutParams dividerParams = new LayoutParams(DensityUtils.dip2px(context, DIVIDER_WIDTH), DensityUtils.dip2px(context, DIVIDER_HEIGHT));
        dividerParams.leftMargin = DensityUtils.dip2px(context, DIVIDER_LEFT);
        dividerParams.rightMargin = DensityUtils.dip2px(context, DIVIER_RIGHT);
        divider1.setLayoutParams(dividerParams);
        divider1.setBackgroundColor(Color.parseColor(viewColor));

        divider2.setLayoutParams(dividerParams);
        divider2.setBackgroundColor(Color.parseColor(viewColor));

        mTvDownloadCount = new TextView(context);
        mTvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvDownloadCount.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 67)));

        // The drawable can be null when the asset is not found; the download count then shows
        // without a trailing icon.
        Drawable handIcon = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 48));
        if (handIcon != null) {
            // The drawable's own minimum width and intrinsic height are treated as dp and scaled,
            // so an asset reporting 12 by 12 becomes 12dp square at any density.
            handIcon.setBounds(0, 0, DensityUtils.dip2px(context, handIcon.getMinimumWidth()), DensityUtils.dip2px(context, handIcon.getIntrinsicHeight()));
            mTvDownloadCount.setCompoundDrawables(null, null, handIcon, null);
            mTvDownloadCount.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }

        mTvAppSize = new TextView(context);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 39)));

        // The add order fixes the left-to-right order in the row.
        mLlScore.addView(mRatingBar);
        mLlScore.addView(divider1);
        mLlScore.addView(mTvDownloadCount);
        mLlScore.addView(divider2);
        mLlScore.addView(mTvAppSize);

        mBtnLayoutParams = new LayoutParams(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mBtnLayoutParams.topMargin = DensityUtils.dip2px(context, INSTALL_TOP);

        // The add order fixes the top-to-bottom order: icon, title, description, middle text, then
        // score row.
        addView(mIvIcon);
        addView(mTvTitle);
        addView(mTvDesc);
        initMiddleText();
        addView(mLlScore);
    }

    public TextView getDescView() {
        return mTvDesc;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * INVISIBLE rather than GONE keeps the row's space, so the views above do not shift; it
     * matches setLlScoreState(false).
     */
    public void hideSixElement() {
        mLlScore.setVisibility(INVISIBLE);
    }

    /**
     * Integer division by 1024 drops the remainder before a decoded suffix is appended, e.g.
     * 5,242,880 becomes 5120; any exception is swallowed, so the previous text stays.
     */
    public void setAppSize(long size) {
        try {
            mTvAppSize.setText(size / 1024 + StringDecoder2.client(new byte[]{}, 74));
        } catch (Exception e) {
        }
    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
    }

    public void setDownloadCount(String count) {
        mTvDownloadCount.setText(count);
    }

    public void setIcon(Bitmap icon) {
        mIvIcon.setImageBitmap(icon);
    }

    /**
     * A null listener does nothing and leaves any listener set earlier in place; otherwise the
     * listener is wrapped and receives the clicked view and its Analysis.
     */
    public void setIconClick(OnADWidgetItemClickListener onViewClickListener) {
        RoundImageView mIvIcon;
        // The field is copied into a local of the RoundImageView type in the same condition, and
        // the listener is set through that local.
        if (onViewClickListener != null && (mIvIcon = this.mIvIcon) != null)
            mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    onViewClickListener.onClick(view, analysis);
                }
            });
    }

    /**
     * Hands both the raw bytes and the file to the icon view's decode, which produces the animated
     * icon.
     */
    public void setIconGif(byte[] bytes, File file) {
        mIvIcon.decode(bytes, file);
    }

    /**
     * Hiding uses INVISIBLE, so the row keeps its height and the layout above stays put.
     */
    public void setLlScoreState(boolean isShow) {
        if (isShow) {
            mLlScore.setVisibility(VISIBLE);
        } else {
            mLlScore.setVisibility(INVISIBLE);
        }
    }

    /**
     * The score is passed to the rating bar without clamping or rounding.
     */
    public void setScore(float score) {
        mRatingBar.setRating(score);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The description is set to GONE so its space collapses and the middle text takes its slot; no
     * method in this class makes the description visible again.
     */
    public void showRewardText(SpannableStringBuilder stringBuilder) {
        mMiddleText.setText(stringBuilder);
        mMiddleText.setVisibility(VISIBLE);
        mTvDesc.setVisibility(GONE);
    }
}
