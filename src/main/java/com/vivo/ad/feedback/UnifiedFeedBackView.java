/*
 * A transparent FrameLayout that holds one ad tag (ADTagView) and, when the ad allows it, turns
 * that tag into a button that opens UnifiedFeedBackDialog. BuilderNewFeedBack collects styling, ad
 * data and listeners. Its getView passes the builder to showFeedback, which creates the tag,
 * decides whether it is interactive, stores the dialog inputs through setFeedback and installs the
 * tag through setCustomView. Dialog callbacks go through the wrapper listeners below: they keep
 * isDalogShow current and merge feedback results before forwarding to the caller's listeners.
 * setFeedback has to run before the tag is clicked, because the click handler reads the fields it
 * stores.
 */
package com.vivo.ad.feedback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;

import strings.encoded.runtime.decoder.support.StringDecoder;

public class UnifiedFeedBackView extends FrameLayout{
    /**
     * The most recently created tag. Every getTagView call replaces it, so setSimpleTag() and the
     * dialog indicator callbacks always act on the latest one.
     */
    private ADTagView mAdLogo;
    private String sourceAppend;
    private boolean isFeedback = false;
    /**
     * True between the dialog's show and dismiss callbacks. setFeedback resets it to false.
     */
    private boolean isDalogShow = false;
    /**
     * Caller-supplied listeners. The wrapper listeners forward to these after they update this
     * view's own state.
     */
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private UnifiedFeedBackDialog.FeedbackListener valFeedbackListener;
    private ADItemData itemData;
    private PrivacyPermissionDialog.OnDialogListener permissionListener;
    public static final String VIEW_TAG = null;

    public UnifiedFeedBackView(@NonNull Context context) {
        super(context);
        initView();
    }


    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Builds a fresh ADTagView on each call from the builder's text style, padding, background
     * colour and corner radii. It stores the tag in mAdLogo and returns it without adding it to
     * the layout; the caller does that.
     */
    private ADTagView getTagView(BuilderNewFeedBack builder) {
        mAdLogo = new ADTagView(getContext());
        mAdLogo.setTextStyle(builder.textSize, builder.textColor);
        mAdLogo.setPadding(builder.paddingLeft,
                builder.paddingTop, builder.paddingRight,
                builder.paddingBottom);
        mAdLogo.setTagBackground(builder.backgroundColor, builder.cornerRadii);
        return mAdLogo;
    }

    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The transparent background means only the child tag is drawn.
     */
    private void initView(){
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 只是显示图标和文字
     */
    private void setSimpleTag(BuilderNewFeedBack builder, String logo, String text, String tag) {
        // Adds the tag directly and sets no click handler, and the final false passed to
        // setNewTagData marks the tag as non-interactive. This is the path getSimpleView uses.
        ADTagView adTagView = getTagView(builder);
        adTagView.setNewTagData(MaterialHelper.from().getBitmap(logo), text, tag, false);
        addView(adTagView);
    }

    /**
     * Reports the flag kept by the show/dismiss wrappers, so it is only accurate for dialogs
     * opened from this view's click handler.
     */
    public boolean isFeedbackShow() {
        return isDalogShow;
    }

    /**
     * 自定义视图
     * @param customView view
     */
    public void setCustomView(View customView, boolean isInterative) {
        // A null view is ignored. The view is detached from any current parent first, because
        // ViewGroup.addView throws for a child that already has a parent.
        if (customView != null) {
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            if (isInterative) {
                // The dialog opens only when the view's context is an Activity; otherwise the
                // click does nothing. The wrapper listeners are passed, not the stored caller
                // listeners, so isDalogShow and isFeedback are updated before forwarding.
                customView.setOnClickListener(new ThresholdClickListener() {
                    @Override
                    public void onThreadholdClick(View v) {
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            UnifiedFeedBackDialog.Builder builder = new UnifiedFeedBackDialog.Builder(activity);
                            builder.setSourceAppend(sourceAppend)
                                    .setAdItemData(itemData)
                                    .setDismissListener(dismissListener)
                                    .setShowListener(showListener)
                                    .setFeedbackListener(feedbackListener)
                                    .setPrivacyAndPermissionDialogListener(permissionListener)
                                    .setIsFeedBack(isFeedback)
                                    .showFeedback();
                        }
                    }
                });
            }
            // Replaces whatever tag or custom view was shown before, so the layout never holds
            // more than one child.
            removeAllViews();
            addView(customView);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Stores everything the next dialog needs, clears the shown flag and re-enables the view.
     * Passing nulls, as showFeedback does for non-interactive tags, also clears every forwarded
     * listener.
     */
    public void setFeedback(ADItemData adItemData,String sAppend,
                            DialogInterface.OnShowListener onShowListener,
                            DialogInterface.OnDismissListener onDismissListener,
                            UnifiedFeedBackDialog.FeedbackListener feedbackListener,
                            boolean isFeedback,
                            PrivacyPermissionDialog.OnDialogListener listener){
        this.onShowListener = onShowListener;
        this.onDismissListener = onDismissListener;
        this.itemData = adItemData;
        this.sourceAppend = sAppend;
        this.valFeedbackListener = feedbackListener;
        this.permissionListener = listener;
        this.isDalogShow = false;
        this.isFeedback = isFeedback;
        setEnabled(true);
    }

    /**
     * Marks the dialog as shown, then forwards to the caller's show listener if one is set.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isDalogShow = true;
            if(onShowListener != null){
                onShowListener.onShow(dialog);
            }
        }
    };

    /**
     * Marks the dialog as hidden, then forwards to the caller's dismiss listener if one is set.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDalogShow = false;
            if(onDismissListener != null){
                onDismissListener.onDismiss(dialog);
            }
        }
    };

    private UnifiedFeedBackDialog.FeedbackListener feedbackListener = new UnifiedFeedBackDialog.FeedbackListener() {
        @Override
        public void onFeedback(String msg, boolean isFeedBack) {
            // An OR, so once true the flag stays true. Stored false with a dialog reporting true
            // gives true, and a later report of false still forwards true. The caller receives the
            // combined flag, not the raw argument.
            UnifiedFeedBackView.this.isFeedback = UnifiedFeedBackView.this.isFeedback || isFeedBack;
            if(valFeedbackListener != null){
                valFeedbackListener.onFeedback(msg,UnifiedFeedBackView.this.isFeedback);
            }
        }
    };


    public void showFeedback(BuilderNewFeedBack builder) {
        // Uses the flag set through BuilderNewFeedBack.setIsFeedback, which is false unless that
        // setter was called.
        showFeedback(builder, builder.isFeedback);
    }

    /**
     * Hides the feedback indicator and marks the current tag non-clickable. It does nothing if no
     * tag has been created yet.
     */
    public void setSimpleTag() {
        if (mAdLogo != null) {
            mAdLogo.hidFeedbackIndicator();
            mAdLogo.setClickable(false);
        }
    }

    public void showFeedback(final BuilderNewFeedBack builder, boolean isFeedBack) {
        // Must run first, because the listeners below and setNewTagData work through mAdLogo.
        getTagView(builder);
        setId(ViewUtils.generateViewId());
        AdConfig adConfig = null;
        if (builder.adItemData != null && builder.adItemData.getAdConfig() != null)  {
            adConfig = builder.adItemData.getAdConfig();
        }
        // With no ad config the tag defaults to interactive. With a config, its own flag decides.
        boolean isInterative = adConfig == null ? true : adConfig.isShowAdTagInteractive();
        // The tag becomes non-interactive when the config forbids it, when there is no ad data, or
        // when the feedback list is null or empty. For example, a config that allows interaction
        // with an empty feedbacks list still yields false. Stored dialog state is then cleared.
        if (!isInterative || builder.adItemData == null || builder.adItemData.getFeedbacks() == null
                || !(builder.adItemData.getFeedbacks().size() > 0)) {
            setFeedback(null, null, null, null, null,
                    false, null);
            isInterative = false;
        } else {
            // These listeners become onShowListener and onDismissListener. Each updates the tag's
            // indicator and isDalogShow, then forwards to the builder's listener.
            setFeedback(builder.adItemData, builder.sourceAppend, new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    mAdLogo.setFeedbackIndicator(StringDecoder.decode(new byte[]{}, 172));
                    isDalogShow = true;
                    if (builder.showListener != null) {
                        builder.showListener.onShow(dialog);
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAdLogo.setFeedbackIndicator(StringDecoder.decode(new byte[]{}, 116));
                    isDalogShow = false;
                    if (builder.dismissListener != null) {
                        builder.dismissListener.onDismiss(dialog);
                    }
                }
            }, builder.feedbackListener, isFeedBack, builder.permissionListener);
        }

        // Tag content comes only from the ad data. The builder's logo, text and tag strings are
        // read only by getSimpleView, not here.
        if (builder.adItemData != null) {
            mAdLogo.setNewTagData(MaterialHelper.from().getBitmap(builder.adItemData.getAdLogo()),
                    builder.adItemData.getAdText(), builder.adItemData.getTag(), isInterative);
        }

        // The click handler is attached only when isInterative survived the checks above.
        setCustomView(mAdLogo, isInterative);

    }

    /**
     * Public fields are read directly by the view. Defaults are 10 for text size and white for
     * text colour; initParams fills in the padding, background and radii.
     */
    public static class BuilderNewFeedBack {
        public int textSize = 10;
        public int textColor = Color.WHITE;
        public int backgroundColor;
        public float[] cornerRadii;
        public int paddingLeft;
        public int paddingRight;
        public int paddingBottom;
        public int paddingTop;
        public String logo;
        public String text;
        public String tag;
        public String sourceAppend;
        public ADItemData adItemData;
        public Context context;
        public DialogInterface.OnDismissListener dismissListener;
        private boolean isFeedback;
        private UnifiedFeedBackDialog.FeedbackListener feedbackListener;
        private PrivacyPermissionDialog.OnDialogListener permissionListener;
        public DialogInterface.OnShowListener showListener;

        /**
         * Constructor for a tag with explicit logo, text and tag strings, as consumed by
         * getSimpleView. adItemData stays null here.
         */
        public BuilderNewFeedBack(Context mContext, String mLogo, String mText, String mTag) {
            this.context = mContext;
            this.logo = mLogo;
            this.text = mText;
            this.tag = mTag;
            initParams();
        }

        /**
         * Called after the constructor assigns context, because the dp-to-pixel conversions need
         * it. The result is 5dp horizontal padding, 2dp vertical padding and a 3dp corner radius.
         */
        private void initParams() {
            paddingLeft = DensityUtils.dp2px(context, 5f);
            paddingTop = DensityUtils.dp2px(context, 2f);
            paddingRight = DensityUtils.dp2px(context, 5f);
            paddingBottom = DensityUtils.dp2px(context, 2f);
            backgroundColor = Color.parseColor(StringDecoder.decode(new byte[]{}, 175));
            int radii = DensityUtils.dip2px(context, 3f);
            // All eight entries hold the same value, so every corner radius entry is 3dp.
            this.cornerRadii = new float[]{
                    radii, radii, radii, radii, radii, radii, radii, radii
            };
            Utils.buildFeedback(adItemData);
        }

        /**
         * Constructor for the interactive path. Its ad data drives both the tag content and the
         * feedback dialog in showFeedback.
         */
        public BuilderNewFeedBack(Context mContext, ADItemData itemData, String append) {
            this.context = mContext;
            this.adItemData = itemData;
            this.sourceAppend = append;
            initParams();
        }

        public BuilderNewFeedBack setPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = paddingTop = paddingRight = paddingBottom = left;
            return this;
        }

        public BuilderNewFeedBack setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public BuilderNewFeedBack setTagBackground(int color, float[] radii) {
            this.backgroundColor = color;
            this.cornerRadii = radii;
            return this;
        }

        /**
         * Read by showFeedback(builder) and passed on to setFeedback as the initial feedback flag.
         */
        public BuilderNewFeedBack setIsFeedback(boolean isFeedBack) {
            this.isFeedback = isFeedBack;
            return this;
        }

        public BuilderNewFeedBack setTextStyle(int size, int color) {
            this.textSize = size;
            this.textColor = color;
            return this;
        }

        public BuilderNewFeedBack setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public BuilderNewFeedBack setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        /**
         * Produces a tag with no click handling and no ad data.
         */
        public UnifiedFeedBackView getSimpleView() {
            UnifiedFeedBackView view = new UnifiedFeedBackView(context);
            view.setSimpleTag(this, logo, text, tag);
            return view;
        }

        /**
         * Produces a tag that opens the feedback dialog when the ad data and config permit it.
         */
        public UnifiedFeedBackView getView() {
            UnifiedFeedBackView view = new UnifiedFeedBackView(context);
            view.showFeedback(this);
            return view;
        }

        public BuilderNewFeedBack setFeedbackListener(UnifiedFeedBackDialog.FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }
    }
}
