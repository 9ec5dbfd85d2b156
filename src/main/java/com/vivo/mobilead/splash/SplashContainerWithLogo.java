/*
 * Builds a vertical splash layout: a weighted RelativeLayout on top holds the ad, and a white
 * bottom strip shows the host app's icon, a shortened title and a shortened description. The
 * constructor's order matters, because createAppInfoView adds into mBottomView, which only exists
 * after createParentView. setAppInfo(null, null) then fills both texts with defaults. Callers
 * place content through getContainerView and getBottomContainer, and they can replace the whole
 * strip with setCustomSplashBottomView only when the support flag was true at construction.
 */
package com.vivo.mobilead.splash;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.SubString;
import app.assets.config.Logger;

import secure.strings.codec.decode.impl.StringDecoder;
import secure.strings.codec.decode.impl.StringDecoder2;

public class SplashContainerWithLogo extends BaseSplashContainer {
    private RoundImageView mAppIconView;
    private TextView mTitleView;
    private TextView mDescView;
    private LinearLayout mBottomView;
    private RelativeLayout mContainerView;
    /**
     * Pixel width equal to 96dp, read only by getFontSizeByText.
     */
    private int appInfoWidth;
    /**
     * Limits handed to SubString.getSubString, counted in whatever unit that helper uses.
     */
    private static final int MAX_TITLE_LENGTH = 5;
    private static final int MAX_DESC_LENGTH = 8;
    /**
     * Fixed at construction; when false, setCustomSplashBottomView leaves the default strip in
     * place.
     */
    private boolean isSupport = false;

    private CustomSplashBottomView customSplashBottomView;

    public SplashContainerWithLogo(Context context) {
       this(context, false);
    }

    public SplashContainerWithLogo(Context context, boolean isSupport) {
        super(context);
        this.isSupport = isSupport;
        setOrientation(LinearLayout.VERTICAL);
        appInfoWidth = DensityUtils.dp2px(getContext(), 96);
        createParentView();
        createAppInfoView();
        setAppInfo(null, null);
    }

    private void createAppInfoView() {
        mAppIconView = new RoundImageView(getContext(), DensityUtils.dp2px(getContext(), 8));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 42.67f), DensityUtils.dp2px(getContext(), 42.67f));
        mAppIconView.setLayoutParams(params);
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Defaults to the host application's own launcher icon, and nothing in this class replaces
        // it later.
        mAppIconView.setImageDrawable(getContext().getApplicationInfo().loadIcon(getContext().getPackageManager()));

        LinearLayout appInfoLl = new LinearLayout(getContext());
        appInfoLl.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        appInfoLl.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLp.setMargins(DensityUtils.dp2px(getContext(), 4), 0, 0, 0);
        appInfoLl.setLayoutParams(infoLp);
        getContext().getPackageManager().getApplicationIcon(getContext().getApplicationInfo());
        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 9)));
        mTitleView.setSingleLine();
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleView.setLayoutParams(tParams);
        appInfoLl.addView(mTitleView);


        mDescView = new TextView(getContext());
        mDescView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 153)));
        mDescView.setSingleLine();
        LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dParams.setMargins(0, DensityUtils.dp2px(getContext(), 0), 0, 0);
        mDescView.setLayoutParams(dParams);
        appInfoLl.addView(mDescView);


        mBottomView.addView(mAppIconView);
        mBottomView.addView(appInfoLl);
    }

    private void createParentView() {

        mContainerView = new RelativeLayout(getContext());
        // MATCH_PARENT with weight 1 in the vertical parent lets this container take the height
        // left after the bottom strip is measured.
        LinearLayout.LayoutParams pParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mContainerView.setLayoutParams(pParam);
        addView(mContainerView);

        customSplashBottomView = new CustomSplashBottomView(getContext());
        customSplashBottomView.setBackgroundColor(Color.WHITE);
        addView(customSplashBottomView);

        mBottomView = new LinearLayout(getContext());
        mBottomView.setOrientation(LinearLayout.HORIZONTAL);
        mBottomView.setGravity(Gravity.CENTER);
        // FrameLayout params because the parent is customSplashBottomView; the strip height is
        // fixed at 93.33dp.
        FrameLayout.LayoutParams bParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 93.33f));
        mBottomView.setLayoutParams(bParam);
        customSplashBottomView.addView(mBottomView);
    }

    /**
     * 获取满足要求的字符串
     */
    private String getFitString(String value, int length) {
        // Null or empty input yields "", so setText never receives null.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return SubString.getSubString(value, length);
    }

    /**
     * 根据字符串获取字体号数
     */
    private int getFontSizeByText(String value) {
        // Splits the width across the characters: at density 3, 96dp is 288px, so a 4-character
        // string gives 72. An empty string returns 0, which avoids dividing by zero.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return appInfoWidth / value.length();
    }

    public  void setAppInfo(String appTitle, String appDesc) {
        // Falls back to the host app's label from the package manager.
        if (TextUtils.isEmpty(appTitle)) {
            appTitle = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
        }
        if (TextUtils.isEmpty(appDesc)) {
            appDesc = StringDecoder.decode(new byte[]{}, 202);
        }
        // Truncation runs after the fallbacks, so the default label is shortened too.
        appTitle = getFitString(appTitle, MAX_TITLE_LENGTH);
        appDesc = getFitString(appDesc, MAX_DESC_LENGTH);
        // Text sizes are fixed at 19.33dp and 12dp whatever the text length.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.33f);
        mTitleView.setText(appTitle);
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDescView.setText(appDesc);

    }

    @Override
    public FrameLayout getBottomContainer() {
        // After a custom view is set, this same container holds that view instead of the icon row.
        return customSplashBottomView;
    }

    @Override
    public RelativeLayout getContainerView() {
        return mContainerView;
    }

    /**
     * 设置自定义底部视图
     * @param view  底部视图
     */
    public void setCustomSplashBottomView(View view){
        if (view == null) {
            // Thrown before any view is changed.
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 46));
        }
        if (customSplashBottomView != null && isSupport) {
            // This removes the default icon and text row, so later setAppInfo calls still update
            // those views but they are no longer shown.
            customSplashBottomView.removeAllViews();
            customSplashBottomView.addView(view);
        }
        // Logged on every non-null call, including when isSupport is false and nothing was
        // replaced.
        Logger.e(getClass().getSimpleName(), StringDecoder2.client(new byte[]{}, 55));
    }


}
