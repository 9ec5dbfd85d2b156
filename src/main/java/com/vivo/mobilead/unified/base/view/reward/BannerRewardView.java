/*
 * Builds a reward card inside a padded outer LinearLayout with an app icon, a row of app name,
 * version and size, a one-line colored reward hint, an install button and, once data arrives, an
 * EndingElementView3 block. Every constructor ends in initView, which creates the inner root
 * layout and stacks the children in that order, so setAdData must be called afterwards to fill
 * them from an ADItemData. Touch-up coordinates saved in onInterceptTouchEvent are reused by the
 * icon and background click handlers to build the Analysis passed to the
 * OnBannerExpandClickListener. The orientation chosen through setLayoutOrientation is applied in
 * onLayout, and the e-commerce mark is applied once per attachment, just before the first draw.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView3;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.unified.base.view.area.BannerLinearLayout;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import com.vivo.secboxsdk.strings.StringDecryptor;
import obfuscator.runtime.strings.decode.text.StringDecoder;

/**
 * banner奖励视图：图标、应用信息、奖励文案、安装按钮
 */
public class BannerRewardView extends LinearLayout {

    /**
     * 排版方向：水平。
     */
    public static final int HORIZONTAL = 1;

    /**
     * 排版方向：垂直。
     */
    public static final int VERTICAL = 0;

    /**
     * 排版方向
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutOrientationMode {
    }

    /* 广告数据 */
    private ADItemData mItemData = null;

    private BannerBtnAdInstallView mAdInstallView;
    private BannerGifView mIvIcon;
    private LinearLayout mLlAppInfo;
    private TextView mTvAppName, mTvAppVersion, mTvAppSize;
    private TextView mMiddleText;
    private BannerLinearLayout mRootLayout = null;

    /**
     * Coordinates of the last ACTION_UP seen by onInterceptTouchEvent: the raw pair from
     * getRawX/getRawY and x/y relative to this view. The click handlers read them when a click
     * arrives, which comes after that up event.
     */
    public int rawX, rawY, x, y;

    /**
     * Receives background clicks with code 4 from the icon or the card and button clicks with code
     * 3. While it is null, taps report nothing.
     */
    private OnBannerExpandClickListener mBannerClickListener;
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;

    /**
     * Hint shown in the middle text. setAdData can replace it with the prefix from the config, and
     * refreshMiddleText swaps in a fixed text when the app is installed. rewardText is appended
     * once if it is missing.
     */
    private String mAwardHintPrefix = StringDecoder.client(new byte[]{}, 150);
    /**
     * 排版方向
     */
    private int mOrientation = VERTICAL;

    /**
     * Marker whose position splits the hint into three color spans. Its first two characters take
     * the middle color.
     */
    private String rewardText = StringDecryptor.decode(new byte[]{}, 171);

    public BannerRewardView(@NonNull Context context) {
        this(context, null);
    }

    public BannerRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so every instance builds all of its child views
     * right away in initView.
     */
    public BannerRewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The three labels share one size and color. The name is capped at 5 ems and the version at 9,
     * each ellipsized at the end, while the size label is uncapped so it stays whole. The row is
     * centered and sits 10 dip below the icon, with 5 dip gaps between the labels.
     */
    private void initAppInfo(Context context) {
        mTvAppName = new TextView(context);
        mTvAppVersion = new TextView(context);
        mTvAppSize = new TextView(context);
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppName.setMaxLines(1);
        mTvAppName.setMaxEms(5);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppVersion.setMaxLines(1);
        mTvAppVersion.setMaxEms(9);
        mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
        String color = StringDecoder.client(new byte[]{}, 65);
        mTvAppName.setTextColor(Color.parseColor(color));
        mTvAppVersion.setTextColor(Color.parseColor(color));
        mTvAppSize.setTextColor(Color.parseColor(color));
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.rightMargin = DensityUtils.dip2px(context, 5);
        LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        versionParams.rightMargin = DensityUtils.dip2px(context, 5);
        LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLlAppInfo = new LinearLayout(context);
        mLlAppInfo.addView(mTvAppName, nameParams);
        mLlAppInfo.addView(mTvAppVersion, versionParams);
        mLlAppInfo.addView(mTvAppSize, sizeParams);
        mLlAppInfo.setOrientation(LinearLayout.HORIZONTAL);
        mLlAppInfo.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        param.topMargin = DensityUtils.dip2px(getContext(), 10);
        // initView creates mRootLayout before calling this, so the guard only matters if that
        // order changes.
        if (mRootLayout != null) {
            mRootLayout.addView(mLlAppInfo, param);
        }
    }

    /**
     * The button spans the card width minus 15 dip on each side. It is 41.33 dip high, with 10 dip
     * above and below it.
     */
    private void initBottomButton() {
        mAdInstallView = new BannerBtnAdInstallView(getContext());
        int btnHeight = DensityUtils.dp2px(getContext(), 41.33f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, btnHeight);
        int topMargin = DensityUtils.dip2px(getContext(), 10);
        int startMargin = DensityUtils.dip2px(getContext(), 15);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = startMargin;
        layoutParams.rightMargin = startMargin;
        layoutParams.bottomMargin = topMargin;
        // Unlike the icon and info row, this add has no null check, so it depends on initView
        // creating mRootLayout first.
        mRootLayout.addView(mAdInstallView, layoutParams);
        mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                // The click is forwarded only when the listener and data are set and the button
                // supplied an Analysis. Code 3 marks a button click, as opposed to the 4 used for
                // background clicks.
                if (mBannerClickListener != null && mItemData != null && analysis != null) {
                    mBannerClickListener.onBtnClick(mItemData, analysis, 3);
                }
            }
        });
    }

    /**
     * 中间文字部分
     */
    private void initMiddleText() {
        mMiddleText = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        mMiddleText.setLayoutParams(layoutParams);
        // 设置字体尺寸 单位dp
        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // 最大行数
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        // 加粗
        mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
        mMiddleText.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);

        // Runs during construction while mItemData is still null, so only the default prefix
        // joined with rewardText is shown until setAdData refreshes it.
        refreshMiddleText();

        mRootLayout.addView(mMiddleText, layoutParams);
    }

    private void initTopAppIcon() {
        mIvIcon = new BannerGifView(getContext(), DensityUtils.dip2px(getContext(), 12));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int size = DensityUtils.dip2px(getContext(), 50);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                size, size);
        iconParams.gravity = Gravity.CENTER;
        iconParams.topMargin = DensityUtils.dip2px(getContext(), 15);
        if (mRootLayout != null) {
            mRootLayout.addView(mIvIcon, iconParams);
        }
        mIvIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes only when a listener exists and the data is reported as
                // clickable. If building the Analysis throws, the blank Analysis created just
                // before is sent instead, so the callback still fires.
                if (mBannerClickListener != null && AdClickComplianceUtil.isBannerClickable(mItemData)) {
                    Analysis analysis = new Analysis();
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Exception e) {
                    }
                    mBannerClickListener.onBgClick(mItemData, analysis, 4);
                }
            }
        });
    }

    private void initView() {
        this.setId(ViewUtils.generateViewId());

        mRootLayout = new BannerLinearLayout(getContext());
        int height = DensityUtils.dip2px(getContext(), 199.33333f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // The padding sits on this outer layout, so the inner root card is inset 15 dip on every
        // side.
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, padding, padding, padding);

        mRootLayout.setLayoutParams(layoutParams);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 16, StringDecryptor.decode(new byte[]{}, 205)));
        addView(mRootLayout);

        // The order of these calls fixes the vertical order of the children in the root card. The
        // ending element view is appended later in setAdData, so it lands below the button.
        initTopAppIcon();
        //app名称、version、大小
        initAppInfo(getContext());
        //中间文字部分
        initMiddleText();
        //底部按钮
        initBottomButton();

        // This is the same handler as the icon's. Taps on the card that no child handles report
        // background click 4 with the saved touch coordinates.
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null && AdClickComplianceUtil.isBannerClickable(mItemData)) {
                    Analysis analysis = new Analysis();
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Exception e) {
                    }
                    mBannerClickListener.onBgClick(mItemData, analysis, 4);
                }
            }
        });

        // Created here but attached only in setAdData, so setPermissionDialogListener can reach it
        // before any data arrives.
        endingElementView3 = new EndingElementView3(getContext());
    }

    /**
     * 刷新中间文字部分
     */
    private void refreshMiddleText() {
        //应用已安装时使用另一提示文案
        if (mItemData != null && mItemData.getNormalAppInfo() != null && mItemData.getAdConfig() != null) {
            // Installation is checked again on every refresh, so the hint can switch between calls
            // as the app is installed or removed.
            if (CommonHelper.isAppInstalled(getContext(), mItemData.getNormalAppInfo().getAppPackage())) {
                // Overrides any prefix that setAdData assigned just before calling this method.
                mAwardHintPrefix = StringDecoder.client(new byte[]{}, 169);
                List<RetentionPopWinStyleConfig> clickRewardStyleList = mItemData.getAdConfig().getClickRewardStyleList();
                if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                    RetentionPopWinStyleConfig retentionPopWinStyleConfig = clickRewardStyleList.get(0);
                    //已安装时改写首个激励配置的触发行为和提示前缀
                    if (retentionPopWinStyleConfig != null) {
                        if (retentionPopWinStyleConfig.getAwardHintPrefix() != null && !retentionPopWinStyleConfig.getAwardHintPrefix().isEmpty()) {
                            // Writes to the first reward config entry, setting trigger behavior 10
                            // and a new prefix, but only when that entry already had a non-empty
                            // prefix.
                            retentionPopWinStyleConfig.setTriggeringBehavior(10);
                            retentionPopWinStyleConfig.setAwardHintPrefix(StringDecoder.client(new byte[]{}, 101));
                        }
                    }
                }
            }
        }

        //如果文本中没有rewardText，则和rewardText拼起来
        if (!mAwardHintPrefix.contains(rewardText)) {
            mAwardHintPrefix = mAwardHintPrefix + rewardText;
        }


        SpannableStringBuilder builder = new SpannableStringBuilder(mAwardHintPrefix);
        //mAwardHintPrefix 分三段设置文字颜色
        int end = mAwardHintPrefix.indexOf(rewardText);
        if (end != -1) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.client(new byte[]{}, 137))), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.client(new byte[]{}, 115))), end, end + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 125))), end + 2, mAwardHintPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The text is set only inside this branch. If the marker is not found, the view keeps
            // its previous text.
            mMiddleText.setText(builder);
        }

    }

    /**
     * Removes itself at the first pre-draw, so the e-commerce mark is applied once per attachment,
     * after setAdData has filled the name label. Returning true lets that frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            ADECommerceMarkUtils.setECommerceMark(getContext(), mItemData, mTvAppName, String.valueOf(mTvAppName.getText()), mAdInstallView, mRootLayout);
            return true;
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attachment registers the listener again, so the mark is reapplied after the view is
        // reattached.
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Covers a view that is detached before it ever drew, so the listener does not stay
        // registered on the tree.
        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
    }

    /**
     * Only records coordinates on ACTION_UP. The intercept decision is left to the superclass, so
     * child views still receive the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                rawX = (int) ev.getRawX();
                rawY = (int) ev.getRawY();
                x = (int) ev.getX();
                y = (int) ev.getY();
                break;
            default:
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Applies mOrientation after the normal layout pass. VERTICAL makes the card full width with
     * 18 dip hint text, and HORIZONTAL fixes it at 233 dip with 16 dip text. Any other value
     * leaves both unchanged.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mRootLayout != null && mRootLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRootLayout.getLayoutParams();
            if (mOrientation == VERTICAL) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (mOrientation == HORIZONTAL) {
                params.width = DensityUtils.dip2px(getContext(), 233);
                mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    public void setAdData(ADItemData itemData) {
        mItemData = itemData;

        if (mIvIcon != null) {
            // Icon loading is asynchronous. Both result callbacks post to this view, so the image
            // changes run on its UI thread. A null bitmap, or no GIF bytes and no file, leaves the
            // icon unchanged.
            VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(mItemData), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                mIvIcon.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(String url, final byte[] gifData, final File gifFile) {
                    super.onSuccess(url, gifData, gifFile);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (gifData != null || gifFile != null) {
                                mIvIcon.setGifRoundWithOverlayColor(ColorUtil.parseColor(StringDecryptor.decode(new byte[]{}, 207)));
                                mIvIcon.decode(gifData, gifFile);
                            }
                        }
                    });
                }
            });
        }

        // The app name, version and size are filled only when this check allows it. An exception
        // is swallowed, leaving the labels empty or partly set.
        if (FiveElementCheckUtil.shouldShowElement(mItemData)) {
            try {
                NormalAppInfo appInfo = mItemData.getNormalAppInfo();
                if (appInfo != null) {
                    mTvAppName.setText(appInfo.getName());
                    mTvAppVersion.setText(StringDecryptor.decode(new byte[]{}, 215) + appInfo.getVersionName());
                    // Integer division drops the remainder, so a size of 5000 gives 4 before the
                    // suffix.
                    mTvAppSize.setText(appInfo.getSize() / 1024L + StringDecryptor.decode(new byte[]{}, 132));
                }
            } catch (Exception e) {
            }
        }

        mAdInstallView.setText(mItemData);
        mAdInstallView.setBtnBig();
        mAdInstallView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 204)));
        // With no button color configured, a two-color state-list background is built. Otherwise a
        // single-color drawable is made from the configured value.
        if (TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mItemData))) {
            mAdInstallView.setBackground(DynamicUtil.createStateListDrawable(getContext(), 30,
                    StringDecoder.client(new byte[]{}, 169), StringDecryptor.decode(new byte[]{}, 205)));
        } else {
            mAdInstallView.setBackground(DynamicUtil.createDrawableByColor(getContext(), 30, AdItemDataUtil.getBtnColor(mItemData)));
        }
        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mAdInstallView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        //使用首个激励配置中的提示前缀
        if (itemData != null && itemData.getAdConfig() != null && itemData.getAdConfig().getClickRewardStyleList() != null) {
            List<RetentionPopWinStyleConfig> clickRewardStyleList = itemData.getAdConfig().getClickRewardStyleList();
            if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                RetentionPopWinStyleConfig retentionPopWinStyleConfig = clickRewardStyleList.get(0);
                if (retentionPopWinStyleConfig != null) {
                    if (retentionPopWinStyleConfig.getAwardHintPrefix() != null && !retentionPopWinStyleConfig.getAwardHintPrefix().isEmpty()) {
                        mAwardHintPrefix = retentionPopWinStyleConfig.getAwardHintPrefix();
                        refreshMiddleText();
                    }
                }
            }
        }

        //五要素
        if (DensityUtils.getOrientation(getContext()) == 1) {
            endingElementView3.setDataBg(mItemData, true, "");
        } else {
            endingElementView3.setDataBg(mItemData, false, "");
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 13);
        // The parent check stops repeated setAdData calls from adding the view a second time,
        // which addView would reject with an exception.
        if (endingElementView3.getParent() == null) {
            mRootLayout.addView(endingElementView3, layoutParams);
        }
    }

    /**
     * Created in initView and added to the card on the first setAdData call.
     */
    private EndingElementView3 endingElementView3;

    public void setBtnClick(OnBannerExpandClickListener listener) {
        mBannerClickListener = listener;
    }

    /**
     * Only an actual change calls requestLayout, whose pass reaches onLayout to resize the card
     * and the hint text.
     */
    public void setLayoutOrientation(@LayoutOrientationMode int orientation) {
        if (mOrientation != orientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    /**
     * Stores the listener and passes it on to the ending element view, which exists from
     * construction onward.
     */
    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener) {
        this.mPermissionDialogListener = mPermissionDialogListener;
        if (endingElementView3 != null) {
            endingElementView3.setPermissionDialogListener(mPermissionDialogListener);
        }
    }

}
