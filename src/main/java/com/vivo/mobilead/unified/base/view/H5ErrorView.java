/*
 * Builds a centered vertical column of an image and two white text labels, creating them in code
 * during construction; the last label serves as a button whose click listener callers attach
 * afterwards. Every constructor ends in the three-argument one, which runs initView once, so the
 * child views exist before any listener is set.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import stringguard.runtime.support.text.decode.ColorDecoder;
import stringguard.runtime.support.text.decode.TextDecoder;

public class H5ErrorView extends LinearLayout {

    private ImageView mIvError;
    private TextView mTvErrorDesc;
    private TextView mTvErrorRetry;

    public H5ErrorView(Context context) {
        this(context, null);
    }

    public H5ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Children are added as image, description, then retry, which fixes their top-to-bottom order;
     * all sizes and margins are in dp and converted to pixels with DensityUtils for the device
     * density.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIvError = new ImageView(context);
        mTvErrorDesc = new TextView(context);
        mTvErrorRetry = new TextView(context);

        mIvError.setImageBitmap(AssetsTool.getBitmap(context, TextDecoder.decode(new byte[]{}, 4)));
        // The image gets a fixed 65 by 70 dp box whatever the bitmap's own size.
        LinearLayout.LayoutParams lpIvError = new LayoutParams(DensityUtils.dip2px(context, 65), DensityUtils.dip2px(context, 70));

        mTvErrorDesc.setText(TextDecoder.decode(new byte[]{}, 234));
        mTvErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvErrorDesc.setTextColor(Color.WHITE);
        LayoutParams lpTvErrorDesc = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 30 dp top margin separates the description from the image, and the retry label below
        // gets 20 dp.
        lpTvErrorDesc.topMargin = DensityUtils.dip2px(context, 30);

        mTvErrorRetry.setText(TextDecoder.decode(new byte[]{}, 74));
        mTvErrorRetry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvErrorRetry.setTextColor(Color.WHITE);
        mTvErrorRetry.setBackground(DynamicUtil.getDynamicDrawable(context, 20.67f, ColorDecoder.decode(new byte[]{}, 255)));
        // The horizontal padding of 69.71 dp on each side is much larger than the 12.67 dp
        // vertical padding, so the retry label is far wider than its text.
        int verticalPadding = DensityUtils.dip2px(context, 12.67f);
        int horizontalPadding = DensityUtils.dip2px(context, 69.71f);
        mTvErrorRetry.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        LayoutParams lpTvErrorRetry = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTvErrorRetry.topMargin = DensityUtils.dip2px(context, 20);

        addView(mIvError, lpIvError);
        addView(mTvErrorDesc, lpTvErrorDesc);
        addView(mTvErrorRetry, lpTvErrorRetry);
    }

    /**
     * 重试点击事件
     */
    public void setReryClickListener(OnClickListener onClickListener) {
        if (mTvErrorRetry != null) {
            // A later call replaces the earlier listener, and passing null removes it.
            mTvErrorRetry.setOnClickListener(onClickListener);
        }
    }
}
