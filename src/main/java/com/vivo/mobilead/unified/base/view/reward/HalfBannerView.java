/*
 * Builds and drives a half-screen banner card for a rewarded ad: a vertical root layout stacks an
 * info section (icon, title, description, score row), an install button and, once a setStyle
 * method runs, an ending element view below them. render fills these children from an ADItemData,
 * refreshMiddleText adds a three-colour reward hint, and the setStyle methods set padding,
 * background and the top/bottom or left/right mode. On the first pre-draw after each attach the
 * e-commerce mark is added from that mode and the rendered data. Touches on the card record their
 * up position for the click report, and a vertical drift of more than one pixel drops the click.
 * Call a setStyle method before render so the ending view exists to receive the ad data.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.video.video.HalfBannerInfoView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.unified.base.view.EndingElementView4;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import protect.strings.decode.internal.impl.StringDecoder;
import protect.strings.decode.internal.impl.StringDecoder2;

public class HalfBannerView extends LinearLayout implements View.OnClickListener, S1View {
    private LinearLayout mRootView;
    private BannerBtnAdInstallView mAdInstallView;
    private HalfBannerInfoView mHalfBannerInfoView;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * Position of the last ACTION_UP, recorded in dispatchTouchEvent: mX/mY relative to this view,
     * mRawX/mRawY on screen; onClick passes all four into the click Analysis.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;
    /**
     * Set by render and read later by the pre-draw listener when the e-commerce mark is applied.
     */
    private ADItemData mADItemData;
    private String mSourceAppend;
    /**
     * Title shown in the info view: the video title, or the app name when the five-element check
     * passes; also handed to the e-commerce mark.
     */
    private String mTitleString;
    /**
     * Marker that refreshMiddleText appends to the hint when missing and then uses to split the
     * hint into coloured spans.
     */
    private String rewardText = StringDecoder2.decode(new byte[]{},158);

    //1-代表上下类型，2-代表左右类型
    private int mHalfBannerMode = 1;
    private String spareText = StringDecoder2.decode(new byte[]{}, 59);
    private String reserveText = StringDecoder.decode(new byte[]{}, 184);
    private String extraText = StringDecoder.decode(new byte[]{}, 157);
    /**
     * At most one of these is created per style call, by setStyle2 (EndingElementView4) or
     * setStyle103/setStyle3 (EndingElementView); render feeds ad data to whichever is non-null.
     */
    private EndingElementView4 mEndingElementView4; // 末尾元素
    private EndingElementView mEndingElementView; // 末尾元素

    public HalfBannerView(Context context) {
        this(context, null);
    }

    public HalfBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every child view exists before any setter, style or
     * render call.
     */
    public HalfBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Creates the enlarged install button with scroll-click turned off and appends it under the
     * info view, filling the width.
     */
    private void initADButton(LinearLayout rootView) {
        mAdInstallView = new BannerBtnAdInstallView(getContext());
        mAdInstallView.setBtnBigger();
        mAdInstallView.setScrollClcikEnable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Default spacing above and below the button; setStyle3 later overwrites both margins on
        // this same params object.
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 21.3F);
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 18);
        rootView.addView(mAdInstallView, layoutParams);
    }

    /**
     * Builds the fixed part of the tree: this view holds one vertical root, which holds the info
     * view and then the button; ending views added by the setStyle methods land below the button.
     */
    private void initView() {
        setId(ViewUtils.generateViewId());
        // The whole card is clickable; onClick forwards to the listener stored by setBgClick.
        setOnClickListener(this);

        mRootView = new LinearLayout(getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mRootView.setLayoutParams(layoutParams);
        mRootView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mRootView);

        mHalfBannerInfoView = new HalfBannerInfoView(getContext());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.addView(mHalfBannerInfoView, layoutParams1);

        initADButton(mRootView);
    }

    /**
     * Y of the last ACTION_DOWN, compared with the ACTION_UP position in onTouchEvent.
     */
    private float mDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded before super dispatches the event, so the click that this UP may trigger reads
        // the current position rather than the previous one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the one-shot listener that applies the e-commerce mark just before the next
        // draw.
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on the card do nothing beyond normal view handling.
        if (mOnADWidgetClickListener != null) {
            Analysis clickArea = Analysis.defaultInit(
                    mRawX, mRawY, mX, mY, false,
                    Constants.TriggerAction.CLICK)
                    .setNative(v);

            mOnADWidgetClickListener.onClick(v, clickArea);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the listener in case the view leaves the window before its first draw
        // removed it.
        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // For example, DOWN at y=100 and UP at y=102.5 gives 2.5, which is above 1, so the
                // UP is consumed here and super never sees it, meaning no click fires.
                final float moveY = Math.abs(event.getY() - mDownY);
                if (moveY > 1f) { // 位移太大了，认为是在滚动，则什么都不做
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds the reward hint only when the ad config's first click-reward style has a non-empty
     * award prefix; otherwise the info view is left untouched.
     */
    public void refreshMiddleText(ADItemData item) {
        String middleText = StringDecoder.decode(new byte[]{},160);
        if (item.getAdConfig() != null && item.getAdConfig().getClickRewardStyleList() != null) {
            List<RetentionPopWinStyleConfig> list = item.getAdConfig().getClickRewardStyleList();
            if (list != null && list.size() > 0) {
                RetentionPopWinStyleConfig retentionPopWinStyleConfig = list.get(0); // 只取第一个激励文本
                if (retentionPopWinStyleConfig != null && retentionPopWinStyleConfig.getAwardHintPrefix() != null
                        && !retentionPopWinStyleConfig.getAwardHintPrefix().isEmpty()) {
                    NormalAppInfo normalAppInfo = item.getNormalAppInfo();
                    // When the advertised app is already installed, the hint text is swapped and
                    // the shared config object is changed in place (trigger behaviour 10, new
                    // prefix), so later readers of that config see the new values.
                    if (normalAppInfo != null && item.getAdConfig() != null && CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppPackage())) {
                        middleText = StringDecoder.decode(new byte[]{},37);
                        retentionPopWinStyleConfig.setTriggeringBehavior(10);
                        retentionPopWinStyleConfig.setAwardHintPrefix(StringDecoder2.decode(new byte[]{},47));
                    }
                    // Appending guarantees the marker is present, so the indexOf below finds it.
                    if (!middleText.contains(rewardText)) {
                        middleText += rewardText;
                    }

                    SpannableStringBuilder spannableString = new SpannableStringBuilder(middleText);
                    // Three spans split the text around the marker: [0, index) in the first
                    // colour, the marker's first two characters in the second, the rest in the
                    // third. For a 10-character text with the marker at 6: 0–6, 6–8 and 8–10.
                    int index = middleText.indexOf(rewardText);
                    if (index != -1) {
                        int totalLength = middleText.length();
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{},111))), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan oneHL = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{},120)));
                        spannableString.setSpan(oneHL, index, index + 1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan twoHL = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{},224)));
                        spannableString.setSpan(twoHL, index + 1 + 1, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mHalfBannerInfoView.showRewardText(spannableString);
                    }
                }
            }
        }
    }

    /**
     * Runs once per attach: it removes itself, then tags the title and button with the e-commerce
     * mark, choosing TOP when the mode is 1 and LEFT otherwise.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removed first so later frames do not re-apply the mark; only a fresh attach
            // registers it again.
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            // 添加电商打标
            ADECommerceMarkUtils.setECommerceMark(getContext(),
                    mADItemData,
                    mHalfBannerInfoView.getTvTitle(),
                    mTitleString,
                    mAdInstallView,
                    HalfBannerView.this,
                    mHalfBannerMode == 1 ? DynamicUtil.HalfType.TOP : DynamicUtil.HalfType.LEFT,
                    2);
            // Returning true lets the current frame draw normally.
            return true;
        }
    };

    /**
     * 渲染
     */
    public void render(@NonNull ADItemData entity, String sourceAppend) {
        // Stored before the video check, so the e-commerce mark still receives the item even when
        // rendering stops early.
        mADItemData = entity;
        mSourceAppend = sourceAppend;

        Video video = entity.getVideo();
        // Video 不可为空
        if (video == null) {
            // Without a video, the info view, button and ending view keep whatever they showed
            // before.
            return;
        }
        mTitleString = video.getTitle();
        // The app name replaces the video title only when the five-element check passes and app
        // info exists.
        if (FiveElementCheckUtil.shouldShowElement(entity)) {
            NormalAppInfo normalAppInfo = entity.getNormalAppInfo();
            if (normalAppInfo != null) {
                mTitleString = normalAppInfo.getName();
            }
        }

        String desc = video.getDesc();
        video.getPreviewImgUrl();

        Bitmap iconBitmap = null;

        NormalAppInfo info = entity.getNormalAppInfo();
        String iconUrl = AdItemDataUtil.getIconUrl(entity);
        // A URL with this suffix is loaded through the image loader and shown as an animated icon
        // once it arrives; any other URL is read as a bitmap from the material cache.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[]{},85))) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String id, final byte[] gifInByte, final File file) {
                    super.onSuccess(id, gifInByte, file);
                    // post moves the icon update onto this view's UI thread before touching the
                    // info view.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mHalfBannerInfoView.setIconGif(gifInByte, file);
                        }
                    });
                }
            });
        } else {
            iconBitmap = MaterialHelper.from().getBitmap(iconUrl);
        }
        // In the animated branch iconBitmap is still null here, so the static icon is cleared
        // until the animated one is set.
        mHalfBannerInfoView.setIcon(iconBitmap);

        mHalfBannerInfoView.setTitle(mTitleString);
        mHalfBannerInfoView.setDesc(desc);

        long appSize = 0L;
        float score = -1f;
        String downloadCount = "";
        if (info != null) {
            score = info.getScore();
            downloadCount = info.getDownloadCount();
            appSize = info.getSize();
        }

        if (FiveElementCheckUtil.shouldShowElement(entity)) {
            // -1 means no score: it stays -1 when app info is absent, which hides the score row;
            // any other value shows score, download count and size together.
            if (score == -1) {
                mHalfBannerInfoView.setLlScoreState(false);
            } else {
                mHalfBannerInfoView.setLlScoreState(true);
                mHalfBannerInfoView.setScore(score);
                mHalfBannerInfoView.setDownloadCount(downloadCount);
                mHalfBannerInfoView.setAppSize(appSize);
            }

        } else {
            // When the five-element check fails, that whole group is hidden instead.
            mHalfBannerInfoView.hideSixElement();
        }

        setDownloadBtn(entity);

        // Only the ending view created by the chosen setStyle method exists; without a style call
        // neither receives data.
        if (mEndingElementView != null) {
            mEndingElementView.setDataBg(entity, true, mSourceAppend);
        }
        if (mEndingElementView4 != null) {
            mEndingElementView4.setDataBg(entity, true, mSourceAppend);
        }
    }

    /**
     * 设置点击事件
     *
     * @param clickListener
     */
    public void setBgClick(OnADWidgetItemClickListener clickListener) {
        // The same listener serves taps on the card, via onClick, and on the icon inside the info
        // view.
        mOnADWidgetClickListener = clickListener;
        if (mHalfBannerInfoView != null) {
            mHalfBannerInfoView.setIconClick(clickListener); // 透传给图标
        }
    }

    /**
     * 设置点击
     *
     * @param clickListener
     */
    public void setBtnClick(OnADWidgetItemClickListener clickListener) {
        // Button taps go to their own listener, separate from the card-click listener.
        AdInstallView installView = mAdInstallView;
        if (installView != null) {
            installView.setOnAWClickListener(clickListener);
        }
    }

    /**
     * 设置下载按钮
     */
    public void setDownloadBtn(ADItemData itemData) {
        // The install button derives its label from the item; render calls this for every item it
        // shows.
        AdInstallView installView = mAdInstallView;
        if (installView != null) {
            installView.setText(itemData);
        }
    }

    /**
     * Left/right layout: adds an EndingElementView 18dp below the button, switches the e-commerce
     * mark to LEFT, bottom-aligns the content and sets a top-to-bottom gradient background. Each
     * call adds another ending view and the field keeps only the newest.
     */
    public void setStyle103() {
        mEndingElementView = new EndingElementView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 18);
        mRootView.addView(mEndingElementView, layoutParams);

        mHalfBannerMode = 2; // 切换为左右类型
        mRootView.setGravity(Gravity.BOTTOM);
        setBackground(DynamicUtil.getGradientTopLeftTopBottomDrawable(getContext(), 16, StringDecoder.decode(new byte[]{},230)));

        int left = DensityUtils.dip2px(getContext(), 23.3F);
        int bottom = DensityUtils.dip2px(getContext(), 16);
        mRootView.setPadding(left, 0, left, bottom);

        TextView tvDesc = mHalfBannerInfoView.getDescView();
        if (tvDesc != null) {
            // Caps the description at 247dp on one line, cutting the end with an ellipsis.
            tvDesc.setMaxWidth(DensityUtils.dip2px(getContext(), 247));
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            tvDesc.setSingleLine();
        }
        mEndingElementView.setRewardHalfBannerStyle103();
    }

    /**
     * Top/bottom layout with EndingElementView4 added straight under the button and a
     * top-left/top-right gradient background; the e-commerce mark uses TOP.
     */
    public void setStyle2() {
        mEndingElementView4 = new EndingElementView4(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.addView(mEndingElementView4, layoutParams);

        mHalfBannerMode = 1;
        mRootView.setGravity(Gravity.BOTTOM);
        setBackground(DynamicUtil.getGradientTopLeftTopRightDrawable(getContext(), 16, StringDecoder2.decode(new byte[]{},144)));

        // Wider side padding (46.3dp) and top padding (29.6dp) than the other two styles, which
        // set no top padding.
        int left = DensityUtils.dip2px(getContext(), 46.3F);
        int top = DensityUtils.dip2px(getContext(), 29.6F);
        int bottom = DensityUtils.dip2px(getContext(), 16);
        mRootView.setPadding(left, top, left, bottom);
    }

    /**
     * Top/bottom layout like setStyle2 but with an EndingElementView, narrower padding and tighter
     * button spacing.
     */
    public void setStyle3() {
        mEndingElementView = new EndingElementView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.addView(mEndingElementView, layoutParams);

        mHalfBannerMode = 1;
        mRootView.setGravity(Gravity.BOTTOM);
        setBackground(DynamicUtil.getGradientTopLeftTopRightDrawable(getContext(), 16, StringDecoder.decode(new byte[]{},202)));

        int left = DensityUtils.dip2px(getContext(), 30);
        int bottom = DensityUtils.dip2px(getContext(), 18);
        mRootView.setPadding(left, 0, left, bottom);

        // The cast holds because initADButton attached the button with LinearLayout params; the
        // margins are changed on that object in place and take effect on the next layout pass.
        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) mAdInstallView.getLayoutParams();
        btnParams.topMargin = DensityUtils.dip2px(getContext(), 17);
        btnParams.bottomMargin = DensityUtils.dip2px(getContext(), 14);

        TextView tvDesc = mHalfBannerInfoView.getDescView();
        if (tvDesc != null) {
            // Keeps the description to one ellipsized line, with no width cap unlike setStyle103.
            tvDesc.setMaxLines(1);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            tvDesc.setSingleLine();
        }

        mEndingElementView.setRewardHalfBannerStyle3();
    }

    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {

    }
}
