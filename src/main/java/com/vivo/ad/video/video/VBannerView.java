/*
 * Builds a white banner for a video ad: a horizontal row holding an icon, a detail column and a
 * button wrapper, with a tag view laid over its top-left corner. Construction builds the whole
 * view tree once, including an app-info block that stays hidden. render then fills the icon,
 * title, description, button and tag from ADItemData, and renderDeployClickView and
 * renderFiveElement add optional parts on top of that. onInterceptTouchEvent records the
 * coordinates of an up event, and the whole-view click listener set by setBgClick reads them to
 * build its Analysis. Order matters: setBtnClick and setInstallStyle have to run before
 * renderDeployClickView, and renderFiveElement reads what render put in the description.
 */
package com.vivo.ad.video.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnDeployHotView;
import com.vivo.mobilead.unified.base.view.area.BannerFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

import ads.vivo.bridge.AdViewRefs;
import guard.guard.guard.strings.strings.StringDecoder;
import guard.guard.guard.strings.strings.StringDecoder2;

public class VBannerView extends RelativeLayout implements S1View {

    /**
     * Padding values in dp. initView applies only the portrait set to the row container. The
     * landscape set is public and is not read in this class.
     */
    public static final int PORTRAIT_PADDING_LEFT = 17;
    public static final int PORTRAIT_PADDING_TOP = 14;
    public static final int PORTRAIT_PADDING_RIGHT = 23;
    public static final int PORTRAIT_PADDING_BOTTOM = 14;
    public static final int LANDSCAPE_PADDING_LEFT = 20;
    public static final int LANDSCAPE_PADDING_TOP = 10;
    public static final int LANDSCAPE_PADDING_RIGHT = 13;
    public static final int LANDSCAPE_PADDING_BOTTOM = 10;

    private ADItemData mADItemData;
    private LinearLayout llContainer;
    private BannerGifView ivIcon;
    private TextView tvTitle;
    private TextView tvDesc;
    private BannerBtnAdInstallView adInstallView;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * Set to true once a deploy hot-area view has been added. After that, setBtnText ignores new
     * text so the deploy button keeps its own label.
     */
    private boolean isDeploy;
    private BannerFiveElementLinearLayoutView mFiveLL;
    private TextView mTvFiveTitle;
    private TextView mTvFiveDec;
    private RelativeLayout mClickDeployWrapper;
    private BannerBtnDeployHotView mHotView;
    /**
     * Button mode passed to renderDeployClickView. It is 0 by default and becomes 3 after
     * setInstallStyle, so setInstallStyle must be called first for that mode to take effect.
     */
    private int mBtnMode = 0;
    /**
     * Screen-relative coordinates of the last up event seen by onInterceptTouchEvent. They stay 0
     * until one is seen.
     */
    private int rawX;
    private int rawY;

    /**
     * View-relative coordinates of the same up event. Together with rawX and rawY they go into the
     * Analysis built for whole-view clicks.
     */
    private int x;
    private int y;
    /**
     * Read by addFiveElement during initView to choose the app-info layout. Only the two-argument
     * constructor sets it before initView runs, so the AttributeSet constructors always build the
     * portrait arrangement. The later assignment in render does not rebuild the layout.
     */
    private boolean mIsLandscape;

    private TextView tvAppSize;
    private TextView tvDeveloper;
    private PrivacyAndPermission privacyAndPermission;
    private FiveElementLinearLayoutView privacyLayout;
    /**
     * Title actually shown. It is the video title, replaced by the app name when the app-info
     * block applies. The e-commerce mark is computed from it.
     */
    private String mTvTitleString;
    /**
     * Kept as a field so setDescDivider can change the margins of the same params object that
     * llDetail holds.
     */
    private LinearLayout.LayoutParams detailLayoutParams;
    private ADTagView adTagView;
    private BannerFiveElementLinearLayoutView llDetail;
    private LinearLayout.LayoutParams btnLayoutParams;

    // Decoded strings set at construction; not read elsewhere in this class
    private String presetLabel;
    private String presetHint;
    private String presetNote;

    public VBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        presetLabel = StringDecoder.decode(new byte[]{}, 106);
        presetHint = StringDecoder.decode(new byte[]{}, 167);
        presetNote = StringDecoder.decode(new byte[]{}, 54);
        initView(context);
    }

    /**
     * Sets mIsLandscape before initView, so a landscape app-info block can only be built through
     * this constructor.
     */
    public VBannerView(Context context, boolean isLandscape) {
        super(context);
        presetLabel = StringDecoder.decode(new byte[]{}, 213);
        presetHint = StringDecoder.decode(new byte[]{}, 125);
        presetNote = StringDecoder.decode(new byte[]{}, 88);
        this.mIsLandscape = isLandscape;
        initView(context);
    }

    /**
     * Passes defStyleAttr 0 and leaves mIsLandscape false, so this path builds the portrait
     * layout.
     */
    public VBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the tree: llContainer holds ivIcon, llDetail and mClickDeployWrapper from left to
     * right, and adTagView is added to this view after llContainer. Sizes are given in dp and
     * converted with dip2px.
     */
    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        llContainer = new LinearLayout(context);
        llContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        llContainer.setOrientation(LinearLayout.HORIZONTAL);
        llContainer.setPadding(DensityUtils.dip2px(context, PORTRAIT_PADDING_LEFT),
                DensityUtils.dip2px(context, PORTRAIT_PADDING_TOP),
                DensityUtils.dip2px(context, PORTRAIT_PADDING_RIGHT),
                DensityUtils.dip2px(context, PORTRAIT_PADDING_BOTTOM));
        // The icon's second constructor argument is ICON_RADIUS (16 dp) converted to pixels. Its
        // box is a fixed 40 x 40 dp.
        ivIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        LinearLayout.LayoutParams ivIconLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, ICON_WIDTH),
                DensityUtils.dip2px(context, ICON_HEIGHT));
        ivIcon.setLayoutParams(ivIconLayoutParams);

        llDetail = new BannerFiveElementLinearLayoutView(context);
        llDetail.setOrientation(LinearLayout.VERTICAL);
        detailLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        detailLayoutParams.leftMargin = DensityUtils.dip2px(context, DETAIL_LEFT);
        detailLayoutParams.rightMargin = DensityUtils.dip2px(context, DETAIL_RIGHT);
        // Weight 1 on a wrap-content width lets the detail column take the space left between the
        // 40 dp icon and the button. A long title then ellipsizes to one line instead of pushing
        // the button out of the row.
        detailLayoutParams.weight = 1;
        llDetail.setLayoutParams(detailLayoutParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        tvTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 118)));
        tvTitle.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 55), Typeface.NORMAL));
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxLines(1);
        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DESC_TEXT_SIZE);
        tvDesc.setMaxLines(1);
        tvDesc.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 39)));
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setPadding(tvDesc.getPaddingLeft(),
                DensityUtils.dip2px(context, DESC_PADDING_TOP),
                tvDesc.getPaddingRight(),
                tvDesc.getPaddingBottom());
        llDetail.addView(tvTitle);
        llDetail.addView(tvDesc);
        // Adds the app-info block under the title and description inside llDetail. It stays GONE
        // until renderFiveElement shows it.
        addFiveElement(llDetail);

        // Wraps the install button in a RelativeLayout so a deploy hot-area view added later in
        // renderDeployClickView is stacked over it.
        mClickDeployWrapper = new RelativeLayout(getContext());
        adInstallView = new BannerBtnAdInstallView(context);
        adInstallView.setBtnSmall();
        AdViewRefs.bindBannerInstallView(adInstallView);
        mClickDeployWrapper.addView(adInstallView);

        adTagView = new ADTagView(getContext());
        // All eight radii are 0, so every corner of the tag background is square.
        adTagView.setTagBackground(Color.parseColor(StringDecoder2.client(new byte[]{}, 240)),
                new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        adTagView.setTextStyle(10, Color.WHITE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Pins the tag to the top-left corner. Because it is added after llContainer,
        // RelativeLayout draws it on top of the row.
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_LEFT);

        llContainer.addView(ivIcon);
        llContainer.addView(llDetail);
        llContainer.addView(mClickDeployWrapper);

        addView(llContainer, containerLayoutParams);
        addView(adTagView, layoutParams);
    }

    private static final int TITLE_TEXT_SIZE = 17;

    private static final int DESC_TEXT_SIZE = 12;

    private static final int DESC_PADDING_TOP = 2;

    private static final String TITLE_TEXT_COLOR = null;

    private static final int ICON_WIDTH = 40;

    private static final int ICON_HEIGHT = 40;

    private static final int INSTALL_WIDTH = 87;

    private static final int INSTALL_HEIGHT = 25;

    private static final int INSTALL_TEXT_SIZE = 12;

    private static final String INSTALL_TEXT_COLOR = null;

    private static final String INSTALL_BG_COLOR = null;


    private static final String DESC_TEXT_COLOR = null;

    private static final int ICON_RADIUS = 16;

    private static final int INSTALL_BG_CORNER_RADIUS = 18;

    private static final int DETAIL_LEFT = 12;

    private static final int DETAIL_RIGHT = 14;

    /**
     * Records the coordinates of an up event and returns the parent's result, so children still
     * receive the event. The values are read later by the whole-view click listener from
     * setBgClick.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.x = (int) ev.getX();
            this.y = (int) ev.getY();
            this.rawX = (int) ev.getRawX();
            this.rawY = (int) ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Fills the banner from the ad data. It returns early without touching any view if the ad has
     * no video. The title is the video title, unless five-element display applies and app info
     * exists, in which case the app name is used. The icon is loaded along one of three paths,
     * then the title, description, button text, tag and e-commerce marks are set. Setting
     * mIsLandscape here does not rearrange views already built.
     */
    public void render(ADItemData adItemData, boolean isLandscape, int iconGifRoundWithOverlayColor) {
        this.mIsLandscape = isLandscape;
        mADItemData = adItemData;

        final Video video = mADItemData.getVideo();
        if (video == null) {
            return;
        }
        mTvTitleString = video.getTitle();
        if (FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                mTvTitleString = normalAppInfo.getName();
            }
        }
        String desc = video.getDesc();
        String iconUrl = AdItemDataUtil.getIconUrl(mADItemData);
        // With the image-loader switch on, the loader may answer with a bitmap or with GIF bytes
        // and a file, and both callbacks are handled. The bitmap is skipped if the hosting
        // Activity is finishing.
        if (adItemData.getImageLoaderSwitch()) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    if (!isFinish(getContext())) {
                        setIcon(bitmap);
                    }
                }

                @Override
                public void onSuccess(String imagePath, byte[] imageData, File imageGifFile) {
                    super.onSuccess(imagePath, imageData, imageGifFile);
                    // The overlay color is set before the GIF data so decoding uses it.
                    setIconGifRoundWithOverlayColor(iconGifRoundWithOverlayColor);
                    setIconGifData(imageData, imageGifFile);
                }
            });
        } else {
            // With the switch off, only a URL ending in the suffix held by the decoded string is
            // fetched through the loader, and only its GIF callback is handled. Any other URL,
            // including an empty one, takes the synchronous MaterialHelper bitmap below.
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder2.client(new byte[]{}, 10))) {
                VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String imagePath, byte[] imageData, File imageGifFile) {
                        super.onSuccess(imagePath, imageData, imageGifFile);
                        setIconGifRoundWithOverlayColor(iconGifRoundWithOverlayColor);
                        setIconGifData(imageData, imageGifFile);
                    }
                });
            } else {
                setIcon(MaterialHelper.from().getBitmap(iconUrl));
            }
        }
        setTitle(mTvTitleString);
        setDesc(desc);
        adInstallView.setText(mADItemData);
        adTagView.setTagData(MaterialHelper.from().getBitmap(adItemData.getAdLogo()),
                adItemData.getAdText(), adItemData.getTag());
        // Runs after setTitle so the e-commerce mark is computed from the final title string.
        ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, mTvTitleString);
        // The e-commerce button styling is applied only when the install view reports mode 2 or 3.
        if (adInstallView.getMode() == 3 || adInstallView.getMode() == 2) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), adItemData, adInstallView);
        }
    }

    /**
     * GONE hides the tag and also takes it out of layout.
     */
    public void hidAdLogo() {
        ADTagView myTagLayout = adTagView;
        if (myTagLayout != null) {
            myTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the ad is type 4 and carries deploy button info. The button is drawn
     * with the current mBtnMode. When the hot area is complete, the button's own listener is
     * cleared and a hot-area view takes its clicks using the listener stored by setBtnClick. That
     * listener must already be set, because it is copied at this moment. isDeploy then blocks
     * later setBtnText calls.
     */
    public void renderDeployClickView(ADItemData adItemData) {
        DeployClickBtnInfo.DeployBtnInfo deployClickBtn = adItemData.getDeployClickBtn();
        if (deployClickBtn == null || adItemData.getAdType() != 4) {
            return;
        }
        adInstallView.renderDeployClickView(adItemData, mBtnMode);
        if (deployClickBtn.isHotAreaComplete()) {
            adInstallView.setOnAWClickListener(null);
            isDeploy = true;
            mHotView = new BannerBtnDeployHotView(getContext());
            mHotView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            mHotView.setDataToView(deployClickBtn);
            mClickDeployWrapper.addView(mHotView);
        }
    }

    /**
     * Shows the app-info block when five-element display applies, filling the name and version,
     * developer, size and colors. It then hides the plain title and description. The description
     * text is moved into mTvFiveDec with a decoded suffix added, so render must already have set
     * tvDesc.
     */
    public void renderFiveElement(ADItemData adItemData, PrivacyPermissionDialog.OnDialogListener dialogListener, String uuid) {
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            mFiveLL.setVisibility(VISIBLE);
            privacyAndPermission.setAdItemData(adItemData, uuid);
            privacyAndPermission.setDialogListener(dialogListener);
            mTvFiveTitle.setText(normalAppInfo.getName() + StringDecoder2.client(new byte[]{}, 254)
                    + normalAppInfo.getVersionName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            // Integer division by 1024 drops the remainder, for example a size of 5000 gives 4,
            // and a decoded unit string is appended.
            tvAppSize.setText((normalAppInfo.getSize() / 1024) + StringDecoder.decode(new byte[]{}, 3));
            mTvFiveDec.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 97)));
            tvAppSize.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 17)));
            tvDeveloper.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 172)));
            if (tvTitle != null) {
                tvTitle.setVisibility(GONE);
            }
            if (tvDesc != null) {
                mTvFiveDec.setText(tvDesc.getText() + StringDecoder2.client(new byte[]{}, 139));
                tvDesc.setVisibility(GONE);
            }
        }
        // Runs even when the block stays hidden. In that case it works on whatever mTvFiveTitle
        // already holds, which is empty if the block was never filled.
        ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData,
                mTvFiveTitle, String.valueOf(mTvFiveTitle.getText()));
        if (adInstallView.getMode() == 3 || adInstallView.getMode() == 2) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), adItemData, adInstallView);
        }
    }

    /**
     * Ignored once a deploy hot area has been added, so the deploy button's text is not
     * overwritten.
     */
    public void setBtnText(String text) {
        if (!isDeploy) {
            adInstallView.setText(text);
        }
    }

    /**
     * Arguments are in dp. This changes the params object llDetail already holds, so the new
     * margins show up on the next layout pass.
     */
    public void setDescDivider(int left, int right) {
        detailLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), left);
        detailLayoutParams.rightMargin = DensityUtils.dip2px(getContext(), right);
    }

    /**
     * Also stored in mOnADWidgetClickListener, which renderDeployClickView passes to the hot-area
     * view. Call this before that method.
     */
    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
        adInstallView.setOnAWClickListener(mOnADWidgetClickListener);
    }

    /**
     * Routes three click sources to one listener. The detail column and the icon pass on the
     * Analysis they produce themselves. A click anywhere else on the view builds an Analysis here
     * from the recorded touch coordinates. A null listener makes all three do nothing.
     */
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        llDetail.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });
        ivIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Analysis analysis = new Analysis();
                // Adds the store parameter and area that NativeManager derives from the clicked
                // view. If any step throws, the plain new Analysis is sent instead, so the click
                // is still reported.
                try {
                    analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                            .setStoreParam(NativeManager.from().handlerJump(view))
                            .setArea(NativeManager.from().getArea(view));
                } catch (Throwable throwable) {
                }
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });
    }

    public void setIcon(Bitmap icon) {
        ivIcon.setImageBitmap(icon);
    }

    /**
     * Hands the raw GIF bytes and the file to the icon view to decode.
     */
    public void setIconGifData(byte[] imageData, File imageGifFile) {
        ivIcon.decode(imageData, imageGifFile);
    }

    public void setIconGifRoundWithOverlayColor(int color) {
        ivIcon.setGifRoundWithOverlayColor(color);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }

    /**
     * Enlarges the button and sets mode 3, which the next renderDeployClickView passes on. Call it
     * before that method.
     */
    public void setInstallStyle() {
        if (adInstallView != null) {
            adInstallView.setBtnBigger();
            mBtnMode = 3;
        }
    }

    /**
     * Builds the hidden app-info block inside the given container, which is llDetail. In landscape
     * the rows are: title; description plus size; developer plus privacy links. In portrait they
     * are: title; description; developer; size plus privacy links.
     */
    private void addFiveElement(ViewGroup container) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mFiveLL = new BannerFiveElementLinearLayoutView(getContext());
        mFiveLL.setOrientation(LinearLayout.VERTICAL);
        mTvFiveTitle = new TextView(getContext());
        mTvFiveDec = new TextView(getContext());
        mTvFiveTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvFiveTitle.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 232)));
        mTvFiveTitle.setSingleLine();
        mTvFiveTitle.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTvFiveTitle.setLayoutParams(titleLp);

        mTvFiveDec.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvFiveDec.setSingleLine();
        mTvFiveDec.setEllipsize(TextUtils.TruncateAt.END);
        mTvFiveDec.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 138)));
        LinearLayout.LayoutParams tvDecLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves an 8 dp gap between the description and the size that follows it in the landscape
        // row.
        tvDecLp.rightMargin = DensityUtils.dp2px(getContext(), 8);
        mTvFiveDec.setLayoutParams(tvDecLp);

        tvAppSize = new TextView(getContext());
        tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        String colorStf = StringDecoder.decode(new byte[]{}, 230);
        tvAppSize.setTextColor(Color.parseColor(colorStf));
        LinearLayout.LayoutParams sizeLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvAppSize.setLayoutParams(sizeLp);
        // A click on the size text is forwarded to the container's click handling, so the size
        // behaves like the rest of the detail column.
        tvAppSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                container.performClick();
            }
        });

        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        // Not clickable, so the developer text does not take clicks itself.
        tvDeveloper.setClickable(false);
        tvDeveloper.setSingleLine();
        tvDeveloper.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 143)));
        LinearLayout.LayoutParams developerLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvDeveloper.setLayoutParams(developerLp);

        privacyAndPermission = new PrivacyAndPermission(getContext());
        LinearLayout.LayoutParams privacyAndPermissionLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        privacyAndPermission.setLayoutParams(privacyAndPermissionLp);

        privacyLayout = new FiveElementLinearLayoutView(getContext());
        LinearLayout.LayoutParams privacyLayoutLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
        privacyLayout.setClickable(false);
        privacyLayout.setLayoutParams(privacyLayoutLP);
        mFiveLL.addView(mTvFiveTitle);
        mFiveLL.setClickable(false);
        if (mIsLandscape) {
            LinearLayout firstLl = new LinearLayout(getContext());
            firstLl.setOrientation(LinearLayout.HORIZONTAL);
            firstLl.addView(mTvFiveDec);
            firstLl.addView(tvAppSize);
            mFiveLL.addView(firstLl, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            privacyLayout.addView(tvDeveloper);
            privacyLayout.addView(privacyAndPermission, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mFiveLL.addView(privacyLayout);
        } else {
            mFiveLL.addView(mTvFiveDec);
            mFiveLL.addView(tvDeveloper);
            privacyLayout.addView(tvAppSize);
            privacyLayout.addView(privacyAndPermission);
            mFiveLL.addView(privacyLayout);
        }
        // Hidden until renderFiveElement decides the ad qualifies.
        mFiveLL.setVisibility(GONE);
        container.addView(mFiveLL, layoutParams);
    }

    /**
     * Clicks on the app-info block go to this listener, which is separate from the one set by
     * setBgClick on llDetail.
     */
    public void setFiveElementClickListener(OnADWidgetItemClickListener onADWidgetClickListener) {
        mFiveLL.setOnADWidgetClickListener(onADWidgetClickListener);
    }

    /**
     * Returns true only when the context is itself an Activity that is finishing. Any other
     * context, including a wrapper around an Activity, gives false, so the icon bitmap is still
     * applied.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }
}
