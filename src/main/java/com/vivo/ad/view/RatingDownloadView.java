/*
 * Lays out a vertically centered horizontal row with five star images, a thin divider, a
 * single-line text and a small trailing icon, with images loaded through AssetsTool. The stars
 * start out showing the base bitmap. setRating later swaps in full or half bitmaps to reflect a
 * score, and setDownloadStr fills in the text. Every constructor runs initView, so all children
 * exist before either setter is called.
 */
package com.vivo.ad.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import secbox.strings.runtime.codec.text.StringDecoder;
import secbox.strings.runtime.codec.text.StringDecoder2;

public class RatingDownloadView extends LinearLayout {

    private final static int DEFAULT_RATING_SELECTED_COUNT = 5;

    private final static int DEFAULT_RATING_COUNT = 5;

    private final static int RATING_DIVIDER = 3;

    /**
     * Sized for five entries; initRating writes indexes below mRatingCount, so mRatingCount must
     * stay at most 5.
     */
    private ImageView[] mRatingStars = new ImageView[5];

    private Bitmap mFullRatingBitmap;

    private Bitmap mHalfRatingBitmap;

    private Bitmap mRatingBitmap;

    /**
     * Holds the value from the last setRating call, capped at mRatingCount.
     */
    private float mSelectedRatingCount;

    private int mRatingCount;

    private TextView mDownloadText;

    /**
     * Left margin placed before each star, derived from RATING_DIVIDER through DensityUtils.
     */
    private int mRatingDivider;

    public RatingDownloadView(Context context) {
        super(context);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingDownloadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Adds one 12 by 11 star per rating slot, each preceded by the mRatingDivider margin, and
     * keeps them in mRatingStars so setRating can swap their bitmaps by index.
     */
    private void initRating(Context context) {
        ImageView ratingStar;
        for (int i = 0; i < mRatingCount; i++) {
            ratingStar = new ImageView(context);
            ratingStar.setImageBitmap(mRatingBitmap);
            ratingStar.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 11));
            layoutParams.leftMargin = mRatingDivider;
            this.mRatingStars[i] = ratingStar;
            addView(ratingStar, layoutParams);
        }
    }

    /**
     * Loads the three star bitmaps before initRating runs, since initRating gives mRatingBitmap to
     * every star. The divider, text and icon are appended afterward so they follow the stars in
     * the row.
     */
    private void initView(Context context) {
        this.setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mRatingBitmap = AssetsTool.getBitmap(context, StringDecoder2.client(new byte[]{}, 54));
        mFullRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 154));
        mHalfRatingBitmap = AssetsTool.getBitmap(context, StringDecoder2.client(new byte[]{}, 101));
        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);
        initRating(getContext());
        ImageView line = new ImageView(context);
        line.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 184)));
        line.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams lineLp =
                new LayoutParams(DensityUtils.dip2px(context, 1f),
                        DensityUtils.dip2px(context, 6f));
        lineLp.setMargins(DensityUtils.dip2px(context, 6f), 0, DensityUtils.dip2px(context, 6f), 0);
        addView(line, lineLp);
        mDownloadText = new TextView(context);
        mDownloadText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 82)));
        mDownloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        mDownloadText.setSingleLine();
        addView(mDownloadText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 249)));
        final int pad = DensityUtils.dip2px(context, 2f);
        final LayoutParams lp = new LayoutParams(
                DensityUtils.dip2px(context, 9f),
                DensityUtils.dip2px(context, 9f));
        lp.setMargins(pad, pad, pad, pad);
        addView(imageView, lp);
    }

    /**
     * mDownloadText is created in initView, which every constructor calls, so it exists by the
     * time this runs.
     */
    public void setDownloadStr(String downloadStr) {
        mDownloadText.setText(downloadStr);
    }


    /**
     * Caps the rating at mRatingCount and makes the whole stars full. It then picks the bitmap for
     * the next star from the fractional part: below 0.3 gives the base bitmap, 0.3 up to 0.7 gives
     * half, and anything higher gives full. For 3.5, stars 0 to 2 become full and star 3 becomes
     * half. For 4.8, the first four are full and the fifth is also full. For 2.2, star 2 gets the
     * base bitmap.
     */
    public void setRating(float rating) {
        if (rating > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else {
            mSelectedRatingCount = rating;
        }
        int fullRatingCount = (int) Math.floor(mSelectedRatingCount);
        for (int i = 0; i < fullRatingCount; i++) {
            mRatingStars[i].setImageBitmap(mFullRatingBitmap);
        }
        // Skipped once every star is full, as with a rating of 5 or more, because index
        // fullRatingCount would then be past the end of the array.
        if (fullRatingCount < mRatingCount) {
            float remainder = (mSelectedRatingCount - fullRatingCount);
            if (remainder < 0.3f) {
                mRatingStars[fullRatingCount].setImageBitmap(mRatingBitmap);
            } else if (remainder >= 0.3f && remainder < 0.7f) {
                mRatingStars[fullRatingCount].setImageBitmap(mHalfRatingBitmap);
            } else {
                mRatingStars[fullRatingCount].setImageBitmap(mFullRatingBitmap);
            }
        }
    }
}
