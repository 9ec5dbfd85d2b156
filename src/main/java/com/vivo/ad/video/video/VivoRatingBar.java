/*
 * Draws a horizontal row of five star images whose fill shows a rating value. Construction loads
 * the empty, full and half star bitmaps, sizes each star from the empty bitmap and builds the
 * child ImageViews. setRating clamps the value and rebuilds every child, while onMeasure reports a
 * fixed size computed from star size, count and spacing rather than from the children.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import protect.strings.runtime.codec.decode.StringDecoder;
import protect.strings.runtime.codec.decode.StringDecoder2;

public class VivoRatingBar extends LinearLayout {
    private static final int DEFAULT_RATING_COUNT = 5;

    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;

    /**
     * Spacing between stars in dip, converted to pixels in initView.
     */
    private static final int RATING_DIVIDER = 3;

    private int mRatingCount; // 评分条的数量

    private float mSelectedRatingCount; // 选中的评分条数量

    private int mRatingWidth;  // 单个评分条的宽度

    private int mRatingHeight; // 单个评分条的高度

    private int mRatingDivider; // 评分条间间隔

    private Bitmap mRatingBitmap;

    /**
     * Read only when the children are built, so a change shows after the next setRating.
     */
    private boolean mFirstNoMargin = false;

    private Bitmap mFullRatingBitmap;

    private Bitmap mHalfRatingBitmap;

    public VivoRatingBar(Context context){
        this(context, null);
    }

    public VivoRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each star i is drawn full, half or empty by comparing the rating with i+1, i+0.3 and i+0.7.
     * For a rating of 4.5, stars 0 to 3 are full (4.5 > 4) and star 4 is half (4.5 lies in
     * 4.3..4.7); a rating of 4.2 would leave star 4 empty.
     */
    private void initRating(Context context) {
        // 添加评分条
        for(int i=0; i<mRatingCount; i++) {
            //1.添加ImageView
            ImageView ratingImageView = new ImageView(context);
            //2.设置ImageView的大小
            LayoutParams params = new LayoutParams(mRatingWidth, mRatingHeight);
            //3.设置间隔
            if (!mFirstNoMargin || i > 0) {
                params.leftMargin = mRatingDivider;
            }
            //4.设置图片资源
            if(mSelectedRatingCount > i + 1) { // 图片要铺满
                ratingImageView.setImageBitmap(mFullRatingBitmap);
            }else {
                if (mSelectedRatingCount < i + 0.3f){ // 未选中图片铺满
                    ratingImageView.setImageBitmap(mRatingBitmap);
                } else if (mSelectedRatingCount >= i + 0.3f && mSelectedRatingCount <= i + 0.7f){
                    ratingImageView.setImageBitmap(mHalfRatingBitmap);
                } else {
                    ratingImageView.setImageBitmap(mFullRatingBitmap);
                }
            }
            //5.把ImageView添加进去
            addView(ratingImageView, params);
        }
    }

    /**
     * 初始化资源
     */
    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        mRatingBitmap = AssetsTool.getBitmap(context,
                StringDecoder.decode(new byte[]{}, 211)
        ); // 未选中的评分图片
        mFullRatingBitmap = AssetsTool.getBitmap(context, StringDecoder2.decode(new byte[]{}, 180)); // 满星图片
        mHalfRatingBitmap = AssetsTool.getBitmap(context, StringDecoder2.decode(new byte[]{}, 79));
        // Star size is taken from the empty bitmap until setRatingSize overrides it, so the bitmap
        // loads above must come first.
        mRatingWidth = mRatingBitmap.getWidth();
        mRatingHeight = mRatingBitmap.getHeight();

        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);

        initRating(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ignores the parent's specs. With 30 px stars and a 6 px gap this gives 30*5 + 4*6 + 10 =
        // 184 px wide by 30 px high, the extra 10 px being fixed padding.
        int viewWidth = mRatingWidth * mRatingCount + (mRatingCount - 1) * mRatingDivider + 10;
        int viewHeight = mRatingHeight;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setFirstNoMargin(boolean noMargin) {
        this.mFirstNoMargin = noMargin;
    }

    public void setRating(float ratingCount) {

        // Values above the star count become 5 and values below 4 become 4, so 3.2 shows four full
        // stars and one empty one.
        if (ratingCount > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else if (ratingCount < 4) {
            mSelectedRatingCount = 4f;
        } else {
            mSelectedRatingCount = ratingCount;
        }

        // Old children are dropped before rebuilding, otherwise each call would append another
        // five stars.
        removeAllViews();

        initRating(getContext());

    }

    public void setRatingSize(int widthDip, int heightDip) {
        if (widthDip > 0 && heightDip > 0) {
            // Only positive sizes apply. The new size affects measurement at once, but existing
            // children keep their old layout params until setRating rebuilds them.
            mRatingWidth = DensityUtils.dip2px(getContext(), widthDip);
            mRatingHeight = DensityUtils.dip2px(getContext(), heightDip);
        }
        requestLayout();
    }

}
