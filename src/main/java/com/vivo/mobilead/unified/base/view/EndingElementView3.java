/*
 * Builds a single horizontal row that shows an app's developer, then three underlined labels with
 * a thin vertical line between each item, and turns taps on those labels into a
 * PrivacyPermissionDialog. The constructor builds and wires every child, so the row exists before
 * any data arrives. setDataBg must then be called: it stores the ad item and source string that
 * later dialogs read, and then either colors the row and fills in the developer, or sets the view
 * to GONE so it takes no space. A listener set through setPermissionDialogListener is handed to
 * each dialog opened afterwards.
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
public class EndingElementView3 extends LinearLayout {

    //所有文字内容尺寸 单位sp
    private final int VIEW_FONT = 9;
    //线长 单位dp
    private final int VIEW_LINE_HEIGHT = 10;
    //线宽 单位dp
    private final int VIEW_LINE_WIDTH = 1;
    //left right 间距 单位dp
    private final int VIEW_LINE_MARGIN = 5;


    /**
     * Every dialog opened from a tap reads these three values at tap time, so a tap before
     * setDataBg and setPermissionDialogListener have run passes null for them.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;

    private TextView tvDeveloper;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;

    private View viewFirst;
    private View viewSecond;
    private View viewThird;

    public EndingElementView3(Context context) {
        this(context, null);
    }

    public EndingElementView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children sit side by side and are centered as a group, so short text leaves equal space
        // at both ends.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    private void initView(Context context) {
        tvDeveloper = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        tvDeveloper.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // One line with an end ellipsis keeps a long developer name from pushing the three labels
        // out of the row; setDataBg may lower the 20-em cap to 12.
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(20); // 开发者信息默认最多放20个字
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_FONT);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_FONT);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_FONT);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_FONT);

        // Only the three labels that respond to taps are underlined; the developer text has no
        // underline and no listener.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Label texts come from the string decoders and stay fixed for the life of the view; only
        // the developer text changes later.
        tvPermission.setText(StringDecoder2.client(new byte[]{}, 153));
        tvPrivacy.setText(StringDecoder.decode(new byte[]{}, 240));
        tvDescription.setText(StringDecoder.decode(new byte[]{}, 171));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);

        // One LayoutParams object is shared by all three separators: each becomes a 1dp by 10dp
        // bar with 5dp on each side, converted through DensityUtils.dip2px, and editing lp after
        // this point would change all three.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.height = DensityUtils.dip2px(context, VIEW_LINE_HEIGHT);
        lp.width = DensityUtils.dip2px(context, VIEW_LINE_WIDTH);
        lp.leftMargin = DensityUtils.dip2px(context, VIEW_LINE_MARGIN);
        lp.rightMargin = DensityUtils.dip2px(context, VIEW_LINE_MARGIN);

        // The order of these calls is the visible order: developer, privacy, permission,
        // description, with a separator before each of the last three.
        addView(tvDeveloper);

        addView(viewFirst,lp);
        addView(tvPrivacy);
        addView(viewSecond,lp);
        addView(tvPermission);
        addView(viewThird,lp);
        addView(tvDescription);

        setPrivacyListener();
    }

    /**
     * Fills only the developer text; if the item or its app info is null, or the lookup throws,
     * the text keeps whatever it held before.
     */
    private void setData(ADItemData aiData, String sourceAppend) {
        if (aiData != null && aiData.getNormalAppInfo() != null) {
            try {
                NormalAppInfo normalAppInfo = aiData.getNormalAppInfo();
                tvDeveloper.setText(normalAppInfo.getDeveloper());
            }catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Tap codes passed to the dialog are privacy 0, permission 1 and description 2; what each code
     * opens is decided by PrivacyPermissionDialog.show(int).
     */
    private void setPrivacyListener() {
        tvPermission.setOnClickListener(new OnClickListener() {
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
     * A new dialog is built on every tap from the current context, stored ad item, source string
     * and listener, then opened at the requested type.
     */
    private void showPrivacyDialog(int type) {
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        privacyPermissionDialog.setDialogListener(mPermissionDialogListener);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(type);
        }
    }

    /**
     * isBg false lowers the developer cap to 12 ems; isBg true leaves whatever cap is already set,
     * so the 20-em cap from initView holds only until a call with isBg false.
     */
    public void setDataBg(ADItemData aid, boolean isBg, String sourceAppend) {
        this.mAdItemData = aid;
        this.mSourceAppend = sourceAppend;
        //判断是否需要显示
        if (FiveElementCheckUtil.shouldShowElement(aid)) {
            int colorText;
            int colorLine;
            // Both colors are parsed from decoded strings, and Color.parseColor throws
            // IllegalArgumentException for a string it cannot read as a color.
            colorText = Color.parseColor(StringDecoder.decode(new byte[]{}, 147));
            colorLine = Color.parseColor(StringDecoder2.client(new byte[]{}, 219));

            tvDeveloper.setTextColor(colorText);
            tvPermission.setTextColor(colorText);
            tvPrivacy.setTextColor(colorText);
            tvDescription.setTextColor(colorText);

            viewFirst.setBackgroundColor(colorLine);
            viewSecond.setBackgroundColor(colorLine);
            viewThird.setBackgroundColor(colorLine);

            // 当背景颜色为黑色时，Developer信息默认最多放12个字
            if (!isBg) {
                tvDeveloper.setMaxEms(12);
            }

            // Text is filled after the colors, and only on the shown path.
            setData(aid, sourceAppend);
        }else {
            setVisibility(GONE);
        }
    }

    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener permissionDialogListener) {
        this.mPermissionDialogListener = permissionDialogListener;
    }

}
