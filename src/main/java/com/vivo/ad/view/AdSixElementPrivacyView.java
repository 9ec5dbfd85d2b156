/*
 * Lays out one row of ad details: an app size label, a divider, a developer name that fills the
 * remaining width, a second divider, and a PrivacyAndPermission view. setAdItemData always hands
 * the item to the privacy view. It then shows the row with the size and developer only when
 * FiveElementCheckUtil.shouldShowElement accepts the item; otherwise it hides the whole row.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;

import com.vivo.secboxsdk.strings.StringDecryptor;
import secure.strings.runtime.text.codec.StringDecoder;

public class AdSixElementPrivacyView extends LinearLayout {
    private int realWidth;
    private int mMaxWidth;
    public PrivacyAndPermission mPrivacyAndPermission;
    private TextView mTvSize;
    private TextView tvDeveloper;

    public AdSixElementPrivacyView(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxWidth = DensityUtils.dp2px(context, 147);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the top gets padding: 6 dp above the row, none on the sides or bottom.
        setPadding(0, DensityUtils.dip2px(getContext(), 6), 0, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // setBottomPrivacy replaces this instance with a new one, and only that second instance is
        // added to the layout and styled.
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        setBottomPrivacy(getContext());
    }


    private void setBottomPrivacy(Context context) {
        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(StringDecryptor.client(new byte[0], 124)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        addView(mTvSize);

        View view = new View(context);
        // Each divider is a 1 by 8 dp colored View with 4 dp margins on both sides, centered
        // vertically.
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setBackgroundColor(Color.parseColor(StringDecoder.client(new byte[0], 93)));
        addView(view,layoutParams);
        // A weight of 1 lets the developer text take the space left after the other children.
        // Combined with a single line and end ellipsizing, a long name is cut off rather than
        // pushing the privacy view out of the row.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(StringDecryptor.client(new byte[0], 190)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setLayoutParams(layoutParams1);
        addView(tvDeveloper);
        view = new View(context);
        layoutParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setBackgroundColor(Color.parseColor(StringDecoder.client(new byte[0], 135)));
        addView(view,layoutParams);
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.client(new byte[0], 244)), 9);
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());
        addView(mPrivacyAndPermission);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * imeiListStr is only forwarded to the privacy view and is not used here.
     */
    public void setAdItemData(ADItemData adItemData, String imeiListStr) {
        mPrivacyAndPermission.setAdItemData(adItemData, imeiListStr);
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo info = adItemData.getNormalAppInfo();
            setVisibility(VISIBLE);
            // Integer division truncates: a size of 5000 gives 4, and any size below 1024 gives 0,
            // which is raised to 1 so the label never reads 0. The decoded unit suffix is appended
            // after the number.
            String size = String.valueOf((int) (info.getSize() / 1024));
            if (Integer.parseInt(size) <= 0) {
                size = "1";
            }
            mTvSize.setText(size + StringDecoder.client(new byte[0], 243));
            tvDeveloper.setText(info.getDeveloper());
        } else {
            setVisibility(GONE);
        }
    }
}
