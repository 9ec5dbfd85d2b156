/*
 * Builds a single horizontal row that shows an app's name, version, size and developer in 9 dp
 * text, each followed by a thin vertical divider, and ends with a PrivacyAndPermission view. The
 * constructor sizes the row to wrap its content and calls initView, which sets the orientation and
 * then calls setBottomPrivacy to create the children in display order. setAdItemData is the only
 * entry point for data: it always forwards the ad to the privacy view. It then either fills the
 * four text views and shows the row, or hides the whole row when FiveElementCheckUtil rejects the
 * ad.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;

import stringprotect.runtime.internal.decode.impl.StringDecoder;
import stringprotect.runtime.internal.decode.impl.StringDecoder2;

public class AdSixElementPrivacyView1 extends LinearLayout {

    private TextView mTvName;


    private TextView mTvVersion;


    private TextView mTvSize;


    private TextView tvDeveloper;

    /**
     * Public so callers can reach the privacy view directly; setBottomPrivacy assigns the instance
     * that is actually added to the row, replacing the one created in initView.
     */
    public PrivacyAndPermission mPrivacyAndPermission;

    public AdSixElementPrivacyView1(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    /**
     * Orientation is set before any child is added so the children lay out left to right;
     * setBottomPrivacy then builds them.
     */
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        setBottomPrivacy(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Adds children in a fixed order that defines the visual sequence: name, divider, version,
     * divider, size, divider, developer, divider, privacy view. Each divider is 1 dp wide and 8 dp
     * tall with 4 dp on each side, so neighbouring values sit about 9 dp apart.
     */
    private void setBottomPrivacy(Context context) {
        mTvName = new TextView(context);
        mTvName.setTextColor(ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 88)));
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Caps the name at 2 ems on one line and ellipsizes the end, so a long app name cannot
        // push the later fields off the row.
        mTvName.setMaxEms(2);
        mTvName.setSingleLine();
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTvName);
        View splitter1 = new View(context);
        LayoutParams lp = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lp.leftMargin = DensityUtils.dip2px(context, 4);
        lp.rightMargin = DensityUtils.dip2px(context, 4);
        lp.gravity = Gravity.CENTER_VERTICAL;
        splitter1.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 209)));
        addView(splitter1, lp);
        mTvVersion = new TextView(context);
        mTvVersion.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 126)));
        mTvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Version gets the same 2 em single-line cap but no ellipsize, so overflowing text is cut
        // off rather than ending in an ellipsis.
        mTvVersion.setMaxEms(2);
        mTvVersion.setSingleLine();
        addView(mTvVersion);

        View splitter2 = new View(context);
        LayoutParams lp2 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lp2.leftMargin = DensityUtils.dip2px(context, 4);
        lp2.rightMargin = DensityUtils.dip2px(context, 4);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        splitter2.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 106)));
        addView(splitter2, lp2);

        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 56)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Size is allowed 5 ems because it holds a number plus the unit suffix appended in
        // setAdItemData.
        mTvSize.setMaxEms(5);
        mTvSize.setSingleLine();
        addView(mTvSize);

        View splitter3  = new View(context);
        LayoutParams lp3 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lp3.leftMargin = DensityUtils.dip2px(context, 4);
        lp3.rightMargin = DensityUtils.dip2px(context, 4);
        lp3.gravity = Gravity.CENTER_VERTICAL;
        splitter3.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 108)));
        addView(splitter3, lp3);

        // Weight 1 lets the developer field take the row's leftover width, while setMaxEms(3) and
        // the end ellipsize still bound how much text it shows.
        LayoutParams tvDeveloperparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 255)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setMaxEms(3);
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setLayoutParams(tvDeveloperparams);
        addView(tvDeveloper);

        View splitter4  = new View(context);
        LayoutParams lp4 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lp4.leftMargin = DensityUtils.dip2px(context, 4);
        lp4.rightMargin = DensityUtils.dip2px(context, 4);
        lp4.gravity = Gravity.CENTER_VERTICAL;
        splitter4.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 93)));
        addView(splitter4, lp4);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        int color = Color.parseColor(StringDecoder2.decode(new byte[]{}, 182));
        mPrivacyAndPermission.updatePrivacy(color, 9);
        // A generated id gives the privacy view a unique id within the view hierarchy.
        int id = ViewUtils.generateViewId();
        mPrivacyAndPermission.setId(id);
        addView(mPrivacyAndPermission);
    }

    /**
     * The privacy view receives the data and text before the visibility check, so it is updated
     * even when the row ends up hidden.
     */
    public void setAdItemData(ADItemData data, String text) {
        mPrivacyAndPermission.setAdItemData(data, text);
        if (FiveElementCheckUtil.shouldShowElement(data)) {
            NormalAppInfo appInfo = data.getNormalAppInfo();
            setVisibility(VISIBLE);
            // Integer division by 1024 drops the remainder, and the clamp stops tiny apps from
            // showing zero: a getSize() of 500 gives 0 and is shown as 1, 2048 gives 2, and 3000
            // also gives 2.
            int size = (int) (appInfo.getSize() / 1024);
            if (size <= 0) {
                size = 1;
            }
            mTvSize.setText(size + StringDecoder2.decode(new byte[]{}, 242));
            tvDeveloper.setText(appInfo.getDeveloper());
            mTvName.setText(appInfo.getName());
            // Version text is a prefix from StringDecoder followed by getVersionName().
            mTvVersion.setText(StringDecoder.decode(new byte[]{}, 250) + appInfo.getVersionName());
        } else {
            // GONE rather than INVISIBLE frees the row's space in the parent when the ad fails the
            // element check.
            setVisibility(GONE);
        }
    }

}
