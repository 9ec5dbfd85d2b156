/*
 * Builds and runs a modal ad card with a two-colour title, an app icon, a name line, a description
 * line, an install button and a quit text, stacked top to bottom inside one rounded layout. The
 * constructor builds the whole view tree, and bindData later fills it from an ADItemData and wires
 * the install button's click handler, so bindData must run before that button reacts. A shared
 * touch listener stores the coordinates of each ACTION_UP in four fields, and the click handlers
 * that run next read them into a CoordinateInfo. Each click handler reports an area code (503
 * install, 504 quit, 505 icon or card) to the DialogAreaClickListener and then dismisses the
 * dialog.
 */
package com.vivo.mobilead.unified.base.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.EndingCardBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.EndingCardGifView;
import com.vivo.mobilead.unified.base.view.area.EndingCardLinearLayout;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

/**
 * Acts both as the dialog and as the touch listener for its own clickable views, so one set of
 * coordinate fields serves every control.
 */
public class CloseVideoRetainDialog extends Dialog implements VDialog<ADItemData>,
        View.OnTouchListener {

    private Context mContext;
    private ADItemData mItemData = null;
    private EndingCardLinearLayout mContentLayout = null;
    private EndingCardGifView mIvIcon;
    private TextView mTitleText;
    private TextView mTvAppName;
    private TextView mTvAppDesc;
    private TextView mCruelQuit;
    private EndingCardBtnAdInstallView mAdInstallView;
    /**
     * Decoded once per instance; this string is the title text and also the source for the split
     * index used in initTitleText.
     */
    private String mDefaultTextStr = StringDecoder.decode(new byte[]{}, 72);
    private String mInstallText = StringDecoder2.client(new byte[]{}, 240);
    private String mCruelQuitText = StringDecoder2.client(new byte[]{}, 102);
    /**
     * mX and mY hold view-local coordinates of the last ACTION_UP, mRawX and mRawY its screen
     * coordinates; they stay 0 until the first touch and then keep the latest values.
     */
    private int mX;
    private int mY;
    private int mRawX;
    private int mRawY;
    /**
     * Null until setAreaClickListener is called; every click handler does nothing, and does not
     * dismiss, while it is null.
     */
    private DialogAreaClickListener mDialogAreaClickListener;

    public CloseVideoRetainDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        // Runs in the constructor, so every view field is set once construction ends, while
        // mItemData stays null until bindData.
        initView();
    }

    /**
     * Adds a one-line description, cut with an ellipsis at the end, below the name; it relies on
     * mContentLayout already existing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initAppDescText() {
        mTvAppDesc = new TextView(mContext);
        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descLayoutParams.topMargin = DensityUtils.dip2px(mContext, 10);
        descLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        descLayoutParams.leftMargin = descLayoutParams.rightMargin = DensityUtils.dip2px(mContext, 15);
        mTvAppDesc.setLayoutParams(descLayoutParams);
        mTvAppDesc.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 154)));
        mTvAppDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvAppDesc.setLines(1);
        mTvAppDesc.setEllipsize(TextUtils.TruncateAt.END);
        // Passing the params here as well keeps the same margins and gravity as set on the view
        // above.
        mContentLayout.addView(mTvAppDesc, descLayoutParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initAppNameText() {
        mTvAppName = new TextView(mContext);
        LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLayoutParams.topMargin = DensityUtils.dip2px(mContext, 13.3333333333333333333333333333333333333333333f);
        nameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTvAppName.setLayoutParams(nameLayoutParams);
        mTvAppName.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 199)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);

        // Margins are set after setLayoutParams, but on the same params object that is added
        // below, so they still apply.
        nameLayoutParams.leftMargin = nameLayoutParams.rightMargin = DensityUtils.dip2px(mContext, 15);
        mTvAppName.setLines(1);
        mTvAppName.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTvAppName, nameLayoutParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initCruelQuit() {
        mCruelQuit = new TextView(mContext);
        LinearLayout.LayoutParams cruelQuitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cruelQuitParams.topMargin = DensityUtils.dip2px(mContext, 20);
        cruelQuitParams.bottomMargin = DensityUtils.dip2px(mContext, 20);
        cruelQuitParams.gravity = Gravity.CENTER_HORIZONTAL;
        mCruelQuit.setLayoutParams(cruelQuitParams);
        mCruelQuit.setText(mCruelQuitText);
        mCruelQuit.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 111)));
        mCruelQuit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mCruelQuit.setTypeface(Typeface.DEFAULT_BOLD);
        // No params are passed, so the layout keeps the params set on the view above, including
        // both 20 dp margins.
        mContentLayout.addView(mCruelQuit);
        // Reports code 504 with only the stored coordinates, with no compliance check and no area
        // lookup, then closes the dialog.
        mCruelQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null) {
                    CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    mDialogAreaClickListener.onAreaClickListener(504, info,
                        Constants.TriggerAction.CLICK);
                    dismiss();
                }
            }
        });
        // Registering the touch listener lets the ACTION_UP coordinates be saved before this click
        // handler reads them.
        mCruelQuit.setOnTouchListener(this);
    }

    /**
     * Fixed 206.67 × 46 dp button centred under the description; its text and click handler are
     * set later in bindData.
     */
    private void initInstallButton() {
        mAdInstallView = new EndingCardBtnAdInstallView(mContext);
        mAdInstallView.setBtnBigger();
        mAdInstallView.setInstallText(mInstallText);
        int viewWidth = DensityUtils.dp2px(mContext, 206.6666666666666666666666666666666666666666666f);
        int viewHeight = DensityUtils.dp2px(mContext, 46);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(viewWidth, viewHeight);
        adParams.topMargin = DensityUtils.dip2px(mContext, 20);
        adParams.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.addView(mAdInstallView, adParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMiddleAppIcon() {
        mIvIcon = new EndingCardGifView(mContext, DensityUtils.dip2px(mContext, 12));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int ivSize = DensityUtils.dip2px(mContext, 66.6666666666666666666666666666666666666666666f);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ivSize, ivSize);
        ivParams.gravity = Gravity.CENTER_HORIZONTAL;
        ivParams.topMargin = DensityUtils.dip2px(mContext, 15);
        mContentLayout.addView(mIvIcon, ivParams);
        mIvIcon.setOnTouchListener(this);
        // Because the icon has its own click listener, taps on it are handled here rather than by
        // the card's listener in initView, though both report code 505.
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null && mItemData != null) {
                    // Taps are ignored, and the dialog stays open, when the compliance check says
                    // the card is not clickable.
                    if (AdClickComplianceUtil.isEndingCardClickable(mItemData)) {
                        int buttonCode = 0;
                        String descStorage = "";
                        // If either lookup throws, the report goes out with area 0 and an empty
                        // store string, or with the area alone if only the second call fails.
                        try {
                            buttonCode = NativeManager.from().getArea(v);
                            descStorage = NativeManager.from().handlerJump(v);
                        } catch (Throwable throwable) {
                        }
                        CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY, buttonCode, descStorage);
                        mDialogAreaClickListener.onAreaClickListener(505, info,
                            Constants.TriggerAction.CLICK);
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * The title is split at the first place the marker substring occurs and each part gets its own
     * colour; for a 10-character string with the marker at index 4, characters 0–3 get the first
     * colour and 4–9 the second.
     */
    private void initTitleText() {
        mTitleText = new TextView(mContext);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = DensityUtils.dip2px(mContext, 20);
        mTitleText.setLayoutParams(titleParams);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(mDefaultTextStr);
        int startSpan = mDefaultTextStr.indexOf(StringDecoder.decode(new byte[]{}, 188));
        spannableString.setSpan(
            new ForegroundColorSpan(Color.parseColor(StringDecoder2.client(new byte[]{}, 22))), 0,
            startSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
            new ForegroundColorSpan(Color.parseColor(StringDecoder2.client(new byte[]{}, 218))),
            startSpan, mDefaultTextStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleText.setText(spannableString);
        mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTitleText, titleParams);
    }

    @SuppressLint({"ClickableViewAccessibility", "SourceLockedOrientationActivity"})
    private void initView() {
        // Android needs window features requested before setContentView, which is why this line
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(ViewUtils.dynamicDrawable(mContext));
        }

        mContentLayout = new EndingCardLinearLayout(mContext);
        // The card is 304 dp wide and as tall as its content, centred inside a bare FrameLayout
        // that becomes the dialog content.
        int viewWidth = DensityUtils.dip2px(mContext, 304);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.setLayoutParams(contentParams);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 30, StringDecoder2.client(new byte[]{}, 217)));
        FrameLayout parentFrame = new FrameLayout(mContext);
        parentFrame.addView(mContentLayout);
        setContentView(parentFrame);
        // Taps outside the card do not dismiss the dialog; this does not change the back key,
        // since cancelable is left as it is.
        setCanceledOnTouchOutside(false);

        // These calls set the vertical order of the children, because each one appends to
        // mContentLayout.
        initTitleText();
        initMiddleAppIcon();
        initAppNameText();
        initAppDescText();
        initInstallButton();
        initCruelQuit();

        // Covers taps on the card outside children that have their own click listeners, reporting
        // the same 505 code as the icon.
        mContentLayout.setOnTouchListener(this);
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null && mItemData != null) {
                    if (AdClickComplianceUtil.isEndingCardClickable(mItemData)) {
                        int buttonCode = 0;
                        String descStorage = "";
                        try {
                            buttonCode = NativeManager.from().getArea(v);
                            descStorage = NativeManager.from().handlerJump(v);
                        } catch (Throwable throwable) {
                        }
                        CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY, buttonCode, descStorage);
                        mDialogAreaClickListener.onAreaClickListener(505, info,
                            Constants.TriggerAction.CLICK);
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Every click path closes through here, so the install view is cleared each time a control
     * reports a click.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdInstallView != null) {
            mAdInstallView.clear();
        }
    }

    /**
     * Only ACTION_UP is recorded, and returning false leaves the event to the view's own click
     * handling, which runs after the up event, so a click reads the coordinates of the same tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX = (int) event.getX();
            mY = (int) event.getY();
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
        }
        return false;
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener listener) {
        this.mDialogAreaClickListener = listener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener listener) {
        setOnShowListener(listener);
    }

    /**
     * A null argument is ignored, which leaves any earlier data and handlers in place.
     */
    @Override
    public void bindData(ADItemData itemData) {
        if (itemData == null) {
            return;
        }

        this.mItemData = itemData;
        if (mIvIcon != null) {
            // The icon loads asynchronously; each callback posts its work to mContentLayout so the
            // image view is only changed on the UI thread.
            VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(mItemData), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    final Bitmap resource = bitmap;
                    mContentLayout.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A success callback with no bitmap leaves the icon empty.
                            if (resource != null) {
                                mIvIcon.setImageBitmap(resource);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(String url, final byte[] gifByte, final File gifFile) {
                    super.onSuccess(url, gifByte, gifFile);
                    mContentLayout.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // The GIF path runs if either the bytes or the file is present and
                            // passes both to the decoder.
                            if (gifByte != null || gifFile != null) {
                                mIvIcon.setGifRoundWithOverlayColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 185)));
                                mIvIcon.decode(gifByte, gifFile);
                            }
                        }
                    });
                }
            });
        }

        String title = "";
        String desc = "";
        // Video fields win over material fields even when both exist; with neither, title and
        // description stay empty.
        if (mItemData.getVideo() != null) {
            title = mItemData.getVideo().getTitle();
            desc = mItemData.getVideo().getDesc();
        } else if (mItemData.getAdMaterial() != null) {
            title = mItemData.getAdMaterial().getTitle();
            desc = mItemData.getAdMaterial().getSummary();
        }
        // 视频广告中如果没有配置title则取应用名称
        if (TextUtils.isEmpty(title)) {
            // For example, a video with an empty title and app info named "Notes" shows "Notes" in
            // the name line.
            if (mItemData.getNormalAppInfo() != null) {
                final String name = mItemData.getNormalAppInfo().getName();
                title = name;
            }
        }
        // The chosen title fills the name line; the coloured title line at the top keeps its fixed
        // text.
        mTvAppName.setText(title);
        mTvAppDesc.setText(desc);
        mAdInstallView.setText(mItemData);
        mAdInstallView.setBtnBig();
        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mAdInstallView.setTypeface(Typeface.DEFAULT_BOLD);
        // Unlike the other handlers, the area, store parameter and trigger action all come from
        // the Analysis the button supplies, and a null Analysis means no report and no dismissal.
        mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mDialogAreaClickListener != null && mItemData != null && analysis != null) {
                    CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY,
                            analysis.area, analysis.storeParam);
                    mDialogAreaClickListener.onAreaClickListener(503, info,
                            analysis.triggerAction);
                    dismiss();
                }
            }
        });
        // The button records touch coordinates only from here on, so taps before bindData leave
        // the stored values unchanged.
        mAdInstallView.setOnTouchListener(this);
    }

}
