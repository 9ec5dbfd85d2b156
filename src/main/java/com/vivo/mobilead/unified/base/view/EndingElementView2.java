/*
 * Shows the same ad details as two centered rows. App name, developer and version sit on top;
 * underlined privacy, permission and description links sit 5 dp below, with thin dividers between
 * items. The constructor builds both rows and attaches the link click handlers. setDataBg stores
 * the ad item and source, then either hides the whole view when
 * FiveElementCheckUtil.shouldShowElement rejects the item, or applies white- or dark-background
 * colors and fills the app text. Each link tap opens a PrivacyPermissionDialog from the stored
 * item and source.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

import obfuscator.runtime.core.strings.decoder.StringDecoder;
import obfuscator.runtime.core.strings.decoder.StringDecoder2;

public class EndingElementView2 extends LinearLayout {

    /**
     * Source string saved by setDataBg for the privacy dialog; null before the first setDataBg
     * call.
     */
    private String mSourceAppend;
    /**
     * Ad item saved by setDataBg before the visibility check, so it is kept even when the view is
     * hidden.
     */
    private ADItemData mAdItemData;

    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;
    /**
     * Each row has two dividers between its three labels, four in all; the background setters
     * color them.
     */
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;

    public EndingElementView2(Context context) {
        this(context, null);
    }

    public EndingElementView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Vertical orientation stacks the two inner horizontal rows built in initView.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        initView(context);
    }

    private PrivacyPermissionDialog privacyPermissionDialog;

    private void initView(Context context) {
        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // 最多显示五个字
        tvAppName.setMaxLines(1);
        tvAppName.setMaxEms(5);
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);

        tvDeveloper.setMaxLines(1);
        // The developer name is limited to one line about 10 ems wide, with an ellipsis when
        // longer.
        tvDeveloper.setMaxEms(10);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        // COMPLEX_UNIT_DIP ignores the user's font scale, so every label stays at 9 dp text.
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // 为文字添加下划线
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The link labels get fixed text here; only the top-row labels change with ad data.
        tvPermission.setText(StringDecoder2.client(new byte[]{}, 190));
        tvPrivacy.setText(StringDecoder.decode(new byte[]{}, 246));
        tvDescription.setText(StringDecoder.decode(new byte[]{}, 102));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        // One LayoutParams instance is shared by all four dividers: 1 dp wide, 10 dp tall, 5 dp
        // margin each side, so each takes 11 dp of row width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dip2px(context, 10);
        params.width = DensityUtils.dip2px(context, 1);
        params.leftMargin = DensityUtils.dip2px(context, 5);
        params.rightMargin = DensityUtils.dip2px(context, 5);

        // Top row: name, divider, developer, divider, version.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.addView(tvAppName);
        linearLayout.addView(viewFirst, params);
        linearLayout.addView(tvDeveloper);
        linearLayout.addView(viewSecond, params);
        linearLayout.addView(tvVersion);
        // Full parent width lets the inner row's CENTER gravity center its labels across the whole
        // view.
        addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Bottom row of links, with privacy placed before permission.
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout2.setOrientation(HORIZONTAL);
        linearLayout2.addView(tvPrivacy);
        linearLayout2.addView(viewThird, params);
        linearLayout2.addView(tvPermission);
        linearLayout2.addView(viewFourth, params);
        linearLayout2.addView(tvDescription);

        // The 5 dp top margin separates the link row from the app-info row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtils.dip2px(context, 5);
        addView(linearLayout2, lp);

        // Click mapping: permission opens type 1, privacy type 0, description type 2. The fields
        // are read at click time.
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(1);
            }
        });
        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(0);
            }
        });
        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(2);
            }
        });
    }

    /**
     * Returns unchanged when the item or its NormalAppInfo is null. There is no try/catch here, so
     * an exception while setting text reaches the caller of setDataBg. A null version name becomes
     * "null" through concatenation.
     */
    private void setData(ADItemData adItemData, String source) {
        if (adItemData == null || adItemData.getNormalAppInfo() == null) {
            return;
        }
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        tvAppName.setText(normalAppInfo.getName());
        tvDeveloper.setText(normalAppInfo.getDeveloper());
        tvVersion.setText(StringDecoder.decode(new byte[]{}, 43) + normalAppInfo.getVersionName());
    }

    /**
     * Dark-background colors are applied even when app info is missing, because only setData
     * checks for null. Color.parseColor throws IllegalArgumentException for an unparseable string.
     */
    private void setDataBlackBg(ADItemData adItemData, String source) {
        String textColor = StringDecoder2.client(new byte[]{}, 247);

        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));

        String lineColor = StringDecoder.decode(new byte[]{}, 73);
        viewFirst.setBackgroundColor(Color.parseColor(lineColor));
        viewSecond.setBackgroundColor(Color.parseColor(lineColor));
        viewThird.setBackgroundColor(Color.parseColor(lineColor));
        viewFourth.setBackgroundColor(Color.parseColor(lineColor));

        setData(adItemData, source);
    }

    /**
     * White-background variant with the same order: six label colors, four divider colors, then
     * the text.
     */
    private void setDataWhiteBg(ADItemData adItemData, String source) {
        String textColor = StringDecoder.decode(new byte[]{}, 6);

        tvAppName.setTextColor(Color.parseColor(textColor));
        tvDeveloper.setTextColor(Color.parseColor(textColor));
        tvVersion.setTextColor(Color.parseColor(textColor));
        tvPermission.setTextColor(Color.parseColor(textColor));
        tvPrivacy.setTextColor(Color.parseColor(textColor));
        tvDescription.setTextColor(Color.parseColor(textColor));

        String lineColor = StringDecoder2.client(new byte[]{}, 107);
        viewFirst.setBackgroundColor(Color.parseColor(lineColor));
        viewSecond.setBackgroundColor(Color.parseColor(lineColor));
        viewThird.setBackgroundColor(Color.parseColor(lineColor));
        viewFourth.setBackgroundColor(Color.parseColor(lineColor));

        setData(adItemData, source);
    }

    /**
     * Entry point for callers. If shouldShowElement is false, the view becomes GONE and keeps its
     * previous colors and text. No code in this class sets it VISIBLE again.
     */
    public void setDataBg(ADItemData adItemData, boolean isWhite, String source) {
        this.mAdItemData = adItemData;
        this.mSourceAppend = source;

        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (isWhite) {
                setDataWhiteBg(adItemData, source);
            } else {
                setDataBlackBg(adItemData, source);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Builds a fresh dialog on every tap from the latest stored item and source. If setDataBg was
     * never called, both arguments are null.
     */
    private void showPrivacyDialog(int type) {
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(type);
        }
    }

}
