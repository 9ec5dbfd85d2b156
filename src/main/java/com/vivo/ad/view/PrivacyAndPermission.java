/*
 * Builds a horizontal row of three small tappable text labels, and each label opens a
 * PrivacyPermissionDialog for the ad item set through setAdItemData. Every tap stores which label
 * was hit in a shared index and reports the click through ReportUtil. It then builds a fresh
 * dialog, attaches any listener given to setDialogListener, and shows the dialog with that index.
 * setShadowLayer and setTextColor restyle all three labels together, while updatePrivacy turns
 * them into underlined links and inserts divider views between them. setAdItemData must run before
 * a tap for any dialog to appear.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;

import secbox.strings.runtime.codec.text.StringDecoder;
import secbox.strings.runtime.codec.text.StringDecoder2;

public class PrivacyAndPermission extends LinearLayout {

    private ADItemData mAdItemData;
    /**
     * Index of the tapped label, set to 0, 1 or 2 by the click handlers just before
     * showPrivacyDialog runs, and passed to the dialog's show call.
     */
    private int mShowPermissionDefault;
    private TextView mTvPrivacy;
    private TextView mTvPermission;
    private TextView mTvDescription;

    /**
     * Replaced by a newly built dialog on each tap, so it only ever holds the most recent one.
     */
    private PrivacyPermissionDialog mDialog;
    private PrivacyPermissionDialog.OnDialogListener mListener;
    /**
     * Sent with every click report and every dialog; it starts as an empty string until
     * setAdItemData replaces it.
     */
    private String mSourceAppend = "";

    public PrivacyAndPermission(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Only reachable through the public one-argument constructor, so attrs is null here when the
     * view is built from code.
     */
    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both private constructors end here, so initView runs exactly once for every instance before
     * any setter can be called.
     */
    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Creates the labels in a fixed child order (privacy, permission, description), each with 11
     * dp text and its own color and text from StringDecoder; updatePrivacy depends on this order
     * when it inserts dividers by index.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        mTvPrivacy = new TextView(getContext());
        mTvPermission = new TextView(getContext());
        mTvDescription = new TextView(getContext());
        mTvPrivacy.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 6)));
        mTvPrivacy.setText(StringDecoder.decode(new byte[]{}, 205));
        mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvPermission.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 19)));
        mTvPermission.setText(StringDecoder.decode(new byte[]{}, 152));
        mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvDescription.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 132)));
        mTvDescription.setText(StringDecoder.decode(new byte[]{}, 225));
        mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        // The first label gets 7 dp of margin on both sides and the second only on the right, so
        // all gaps match; the last label is added with default params.
        LayoutParams privacyLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        privacyLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        privacyLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 7);
        privacyLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 7);

        LayoutParams permissionLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        permissionLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        permissionLayoutParams.rightMargin = DensityUtils.dp2px(getContext(), 7);
        addView(mTvPrivacy, privacyLayoutParams);
        addView(mTvPermission, permissionLayoutParams);
        addView(mTvDescription);

        // The three handlers differ only in the index they store. The report is sent even when
        // mAdItemData is null, because the null check happens later in showPrivacyDialog.
        mTvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 0;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        mTvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        mTvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
    }

    /**
     * Does nothing until setAdItemData has supplied an item. Otherwise it builds a new dialog on
     * every call, attaches the listener before showing it, and passes the index stored by the last
     * tap to show.
     */
    private void showPrivacyDialog() {
        if (mAdItemData == null) {
            return;
        }
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (mDialog != null && mListener != null) {
            mDialog.setDialogListener(mListener);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show(mShowPermissionDefault);
        }
    }

    /**
     * Stores the item and source tag used by later taps without checking them; with a null item,
     * taps still report but open no dialog.
     */
    public void setAdItemData(ADItemData item, String sourceAppend) {
        mAdItemData = item;
        mSourceAppend = sourceAppend;
    }

    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * Applies one shadow setting to all three labels; any divider views added by updatePrivacy are
     * not affected.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        if (mTvPrivacy != null) {
            mTvPrivacy.setShadowLayer(radius, dx, dy, color);
        }
        if (mTvPermission != null) {
            mTvPermission.setShadowLayer(radius, dx, dy, color);
        }
        if (mTvDescription != null) {
            mTvDescription.setShadowLayer(radius, dx, dy, color);
        }
    }

    /**
     * Replaces the per-label colors set in initView with one color for all three labels; the
     * divider colors from updatePrivacy stay as they are.
     */
    public void setTextColor(int color) {
        if (mTvPrivacy != null) {
            mTvPrivacy.setTextColor(color);
        }
        if (mTvPermission != null) {
            mTvPermission.setTextColor(color);
        }
        if (mTvDescription != null) {
            mTvDescription.setTextColor(color);
        }
    }

    /**
     * Restyles each label as an underlined link with the given color and dp size, and inserts two
     * 1 by 8 divider views between the labels. The labels drop their 7 dp margins because each
     * divider carries 4 dp on both sides instead.
     */
    public void updatePrivacy(int textColor, int textSize) {
        if (mTvPrivacy != null) {
            mTvPrivacy.setTextColor(textColor);
            mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            final TextPaint tvPrivacyPaint = mTvPrivacy.getPaint();
            tvPrivacyPaint.setColor(textColor);
            tvPrivacyPaint.setAntiAlias(true);
            tvPrivacyPaint.setUnderlineText(true);
            tvPrivacyPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = 0;
            params.rightMargin = 0;
            // New params replace the ones from initView, removing the 7 dp side margins so that
            // the divider margins alone set the spacing.
            mTvPrivacy.setLayoutParams(params);
        }

        //分割线
        Context context = getContext();
        View privacyLine = new View(context);
        LayoutParams lineParam = new LayoutParams(
                DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lineParam.leftMargin = DensityUtils.dip2px(context, 4);
        lineParam.rightMargin = DensityUtils.dip2px(context, 4);
        lineParam.gravity = Gravity.CENTER_VERTICAL;
        privacyLine.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 173)));
        // Index 1 places this divider right after the privacy label, so the children go from
        // privacy, permission, description to privacy, line, permission, description.
        addView(privacyLine, 1, lineParam);

        if (mTvPermission != null) {
            mTvPermission.setTextColor(textColor);
            mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            final TextPaint tvPrivacyPaint = mTvPermission.getPaint();
            tvPrivacyPaint.setColor(textColor);
            tvPrivacyPaint.setAntiAlias(true);
            tvPrivacyPaint.setUnderlineText(true);
            tvPrivacyPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = 0;
            params.rightMargin = 0;
            mTvPermission.setLayoutParams(params);
        }


        View descriptionLine = new View(context);
        LayoutParams params2 = new LayoutParams(
                DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 8f));
        params2.leftMargin = DensityUtils.dip2px(context, 4f);
        params2.rightMargin = DensityUtils.dip2px(context, 4f);
        params2.gravity = Gravity.CENTER_VERTICAL;

        descriptionLine.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 197)));

        // The first divider is already in place, so index 3 falls between permission and
        // description, giving privacy, line, permission, line, description.
        addView(descriptionLine, 3, params2);

        if (mTvDescription != null) {
            mTvDescription.setTextColor(textColor);
            mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            final TextPaint infoTextPaint = mTvDescription.getPaint();
            infoTextPaint.setColor(textColor);
            infoTextPaint.setAntiAlias(true);
            infoTextPaint.setUnderlineText(true);
            infoTextPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = 0;
            params.rightMargin = 0;
            mTvDescription.setLayoutParams(params);
        }
    }
}
