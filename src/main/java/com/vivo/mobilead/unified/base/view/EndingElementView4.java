/*
 * Builds a centered two-row block: the top row shows an app's name, developer and version, the
 * bottom row three underlined labels, with thin vertical separators between the items of each row.
 * The constructor builds every child and attaches tap listeners that open a
 * PrivacyPermissionDialog. setDataBg must be called afterwards: it stores the ad item and source
 * string that dialogs read. If the item passes FiveElementCheckUtil.shouldShowElement, isBg picks
 * one of two color routines, each of which then fills the top-row text; otherwise the block
 * becomes INVISIBLE and keeps its space. The listener from setDialogListener is handed to each
 * dialog opened later.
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

import secbox.sdk.core.strings.decoder.StringDecoder;
import secbox.sdk.core.strings.decoder.StringDecoder2;

/**
 * 五要素自动适应
 */
public class EndingElementView4 extends LinearLayout {

    //所有文字内容尺寸 单位sp
    private final int VIEW_FONT = 9;
    //线长 单位dp
    private final int VIEW_LINE_HEIGHT = 10;
    //线宽 单位dp
    private final int VIEW_LINE_WIDTH = 1;
    //left right 间距 单位dp
    private final int VIEW_LINE_MARGIN = 5;


    //顶部 5个字符所占宽度 单位dp
    private final int VIEW_TOP_FIVE = 64;
    //顶部 17个字符所占宽度 单位dp
    private final int VIEW_TOP_SEVENTEEN = 136;

    /**
     * showPrivacyDialog reads these at tap time; setDataBg sets them even when the block ends up
     * hidden, and a tap before that call passes null.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;

    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;

    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;

    private PrivacyPermissionDialog privacyPermissionDialog;
    private PrivacyPermissionDialog.OnDialogListener mDialogListener;


    public EndingElementView4(Context context) {
        this(context, null);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical, so the two rows built in initView stack one above the other, centered in this
        // view.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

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
        // App name and version are each capped at 64dp and developer at 136dp, each on one line
        // with an end ellipsis, so a long value is cut short instead of pushing the other top-row
        // items out of the row.
        tvVersion.setMaxWidth(DensityUtils.dip2px(context, VIEW_TOP_FIVE));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();

        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        tvAppName.setMaxLines(1);
        tvAppName.setMaxWidth(DensityUtils.dip2px(context, VIEW_TOP_FIVE));
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxWidth(DensityUtils.dip2px(context, VIEW_TOP_SEVENTEEN));
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        // All six texts share the same 9sp size.
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_FONT);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_FONT);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_FONT);

        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_FONT);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_FONT);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_FONT);

        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线

        // Bottom-row label texts are fixed here from the string decoders; only the top-row texts
        // change later, in setData.
        tvPermission.setText(StringDecoder.decode(new byte[]{}, 50));
        tvPrivacy.setText(StringDecoder2.client(new byte[]{}, 246));
        tvDescription.setText(StringDecoder.decode(new byte[]{}, 64));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        // One LayoutParams object is shared by all four separators: a 1dp by 10dp bar with 5dp on
        // each side, centered vertically against the text beside it; changing lpLine later would
        // change every separator.
        LayoutParams lpLine = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lpLine.gravity = Gravity.CENTER_VERTICAL;
        lpLine.height = DensityUtils.dip2px(context, VIEW_LINE_HEIGHT);
        lpLine.width = DensityUtils.dip2px(context, VIEW_LINE_WIDTH);
        lpLine.leftMargin = DensityUtils.dip2px(context, VIEW_LINE_MARGIN);
        lpLine.rightMargin = DensityUtils.dip2px(context, VIEW_LINE_MARGIN);

        // Top row order is name, separator, developer, separator, version.
        LinearLayout llOne = new LinearLayout(context);
        llOne.setGravity(Gravity.CENTER);
        llOne.setOrientation(HORIZONTAL);
        llOne.addView(tvAppName);
        llOne.addView(viewFirst,lpLine);
        llOne.addView(tvDeveloper);
        llOne.addView(viewSecond,lpLine);
        llOne.addView(tvVersion);

        // Full-width rows with centered gravity place each row's items in the middle of the block.
        LinearLayout.LayoutParams lpSmall = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(llOne,lpSmall);

        // Bottom row order is privacy, separator, permission, separator, description.
        LinearLayout llTwo = new LinearLayout(context);
        llTwo.setGravity(Gravity.CENTER);
        llTwo.setOrientation(HORIZONTAL);
        llTwo.addView(tvPrivacy);
        llTwo.addView(viewThird,lpLine);
        llTwo.addView(tvPermission);
        llTwo.addView(viewFourth,lpLine);
        llTwo.addView(tvDescription);

        LinearLayout.LayoutParams lpBig = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // This 5dp top margin is the only gap between the two rows.
        lpBig.topMargin = DensityUtils.dip2px(context, VIEW_LINE_MARGIN);
        addView(llTwo,lpBig);


        //点击事件
        tvPermission.setOnClickListener(new OnClickListener() {
            // Tap codes are permission 1, privacy 0 and description 2; what each code opens is
            // decided by PrivacyPermissionDialog.show(int).
            @Override
            public void onClick(View view) {
                //访问权限
                showPrivacyDialog(1);
            }
        });

        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐私url
                showPrivacyDialog(0);
            }
        });

        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //权限描述
                showPrivacyDialog(2);
            }
        });
    }

    /**
     * Called by both color routines after the colors are set. With a null item or null app info,
     * the top-row texts keep their previous values. The version text is a decoded prefix joined
     * with getVersionName, and Java string concatenation turns a null version name into the text
     * null.
     */
    private void setData(ADItemData aiData, String sourceAppend) {
        if (aiData != null && aiData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = aiData.getNormalAppInfo();
            tvAppName.setText(normalAppInfo.getName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            tvVersion.setText(StringDecoder2.client(new byte[]{}, 68) + normalAppInfo.getVersionName());
        }
    }

    /**
     * Used when isBg is false. It passes the same text color arguments as setDataWhiteBg, so the
     * two routines differ only in the separator color lookup.
     */
    private void setDataBlackBg(ADItemData aiData, String sourceAppend) {
        int colorText = Color.parseColor(StringDecoder2.client(new byte[]{}, 218));
        tvAppName.setTextColor(colorText);
        tvDeveloper.setTextColor(colorText);
        tvVersion.setTextColor(colorText);
        tvPermission.setTextColor(colorText);
        tvPrivacy.setTextColor(colorText);
        tvDescription.setTextColor(colorText);

        int colorLine = Color.parseColor(StringDecoder.decode(new byte[]{}, 89));
        viewFirst.setBackgroundColor(colorLine);
        viewSecond.setBackgroundColor(colorLine);
        viewThird.setBackgroundColor(colorLine);
        viewFourth.setBackgroundColor(colorLine);

        setData(aiData, sourceAppend);
    }

    /**
     * Used when isBg is true; apart from the separator color it matches setDataBlackBg, and it
     * also ends by filling the top-row text.
     */
    private void setDataWhiteBg(ADItemData aiData, String sourceAppend) {
        int colorText = Color.parseColor(StringDecoder2.client(new byte[]{}, 218));
        tvAppName.setTextColor(colorText);
        tvDeveloper.setTextColor(colorText);
        tvVersion.setTextColor(colorText);
        tvPermission.setTextColor(colorText);
        tvPrivacy.setTextColor(colorText);
        tvDescription.setTextColor(colorText);

        int colorLine = Color.parseColor(StringDecoder.decode(new byte[]{}, 244));
        viewFirst.setBackgroundColor(colorLine);
        viewSecond.setBackgroundColor(colorLine);
        viewThird.setBackgroundColor(colorLine);
        viewFourth.setBackgroundColor(colorLine);

        setData(aiData, sourceAppend);
    }

    /**
     * A new dialog is built on every tap from the current context, stored item, source string and
     * listener, then opened at the requested type.
     */
    private void showPrivacyDialog(int type) {
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        dialog.setDialogListener(mDialogListener);
        if (!dialog.isShowing()) {
            dialog.show(type);
        }
    }

    /**
     * Unlike EndingElementView3.setDataBg, which uses GONE, a rejected item here makes the block
     * INVISIBLE, so both rows still take up layout space; no path here sets it back to VISIBLE.
     */
    public void setDataBg(ADItemData aid, boolean isBg, String sourceAppend) {
        this.mAdItemData = aid;
        this.mSourceAppend = sourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(aid)){
            if (isBg) {
                setDataWhiteBg(aid, sourceAppend);
            } else {
                setDataBlackBg(aid, sourceAppend);
            }
        }else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Only dialogs created after this call receive the new listener.
     */
    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener permissionDialogListener) {
        this.mDialogListener = permissionDialogListener;
    }

}
