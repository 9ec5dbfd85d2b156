/*
 * Builds a small horizontal ad badge: an optional logo bitmap, a one-line text tag and a feedback
 * indicator, and tapping it opens a feedback dialog. setLogoData stores the ad item and the
 * caller's dialog listeners, then parserData takes the logo from MaterialHelper's cache or loads
 * it through VivoImageloader, and every path ends in setData. The dialog's show, dismiss and
 * feedback callbacks update isFeedbackShow and isFeedback. The click listener reads isFeedback, so
 * after a reason has been submitted a tap shows a toast instead of a new dialog.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import com.vivo.secboxsdk.strings.StringDecryptor;
import secure.strings.runtime.text.codec.StringDecoder;

public class AdLogoView extends LinearLayout {
    /**
     * Tags longer than this are cut to their first 10 characters in setData, with a decoded suffix
     * appended.
     */
    private final int MAX_TAG_LENGTH = 10;
    private final int defaultBgColor;
    private final int defaultTvColor;
    private ImageView mFeedbackIndicator;
    private TextView mTagText;
    private ImageView mLogImage;
    private ADItemData mAdItemData;
    private String mSourceAppend;
    private DialogInterface.OnShowListener mOnShowListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Set by feedbackListener and never reset in this class, so once any feedback is given, every
     * later tap only shows the toast.
     */
    private boolean isFeedback = false;
    /**
     * True from the dialog's onShow until its onDismiss, and exposed through isFeedBackShow.
     */
    private boolean isFeedbackShow = false;

    /**
     * The dialog gets this view's own listeners rather than the caller's, so the feedback state is
     * recorded before the calls are forwarded to the listeners stored by setLogoData.
     */
    private View.OnClickListener onClickListener = new ThresholdClickListener() {
        @Override
        public void onThreadholdClick(View view) {
            if(isFeedback) {
                toast();
                return;
            }
            new FeedBackDialog.Builder(getContext())
                    .setSourceAppend(mSourceAppend)
                    .setAdItemData(mAdItemData)
                    .setDismissListener(dismissListener)
                    .setShowListener(showListener)
                    .setFeedbackListener(feedbackListener)
                    .showFeedback();
        }
    };

    public AdLogoView(@NonNull Context context) {
        super(context);
        // Both colors must be assigned before initView runs, because initView applies
        // defaultTvColor to the tag text and defaultBgColor to the background.
        defaultBgColor = Color.parseColor(StringDecoder.client(new byte[0], 36));
        defaultTvColor = Color.parseColor(StringDecryptor.client(new byte[0], 202));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultBgColor = Color.parseColor(StringDecoder.client(new byte[0], 94));
        defaultTvColor = Color.parseColor(StringDecoder.client(new byte[0], 125));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultBgColor = Color.parseColor(StringDecoder.client(new byte[0], 108));
        defaultTvColor = Color.parseColor(StringDecryptor.client(new byte[0], 106));
        initView();
    }

    /**
     * Children are added as the tag text, then the indicator. The logo ImageView is inserted later
     * at index 0, so it sits to the left of the text.
     */
    private void initView() {
        setTag(StringDecoder.client(new byte[0], 177));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(getContext(), 4);
        int paddingTop = DensityUtils.dp2px(getContext(), 2);
        setPadding(padding, paddingTop, padding, paddingTop);
        mTagText = new TextView(getContext());
        mTagText.setMaxLines(1);
        mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTagText.setTextColor(defaultTvColor);
        LinearLayout.LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mTagText, lp);
        mFeedbackIndicator = new ImageView(getContext());
        mFeedbackIndicator.setVisibility(GONE);
        mFeedbackIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        // The indicator drawable is loaded from assets and stretched with FIT_XY into a 6.5 by
        // 3.73 dp box. It stays GONE until setData finds feedback entries.
        Drawable drawable = AssetsTool.getDrawable(getContext(), StringDecoder.client(new byte[0], 171));
        mFeedbackIndicator.setImageDrawable(drawable);
        lp = new LayoutParams(DensityUtils.dp2px(getContext(), 6.5f),
                DensityUtils.dp2px(getContext(), 3.73f));
        lp.leftMargin = DensityUtils.dip2px(getContext(), 2);
        addView(mFeedbackIndicator,lp);
        setOnClickListener(onClickListener);
        // A null radii array gives the default background square corners until a caller supplies
        // its own shape or radii.
        setTagBackground(defaultBgColor, null);
    }

    /**
     * Does nothing until setLogoData has stored an item. On a cache miss the result arrives
     * asynchronously. onFail still calls setTagData with a null bitmap, so the badge falls back to
     * text only.
     */
    private void parserData() {
        if (mAdItemData == null) {
            return;
        }
        final String adLogo = mAdItemData.getAdLogo();
        final Bitmap bitmap = MaterialHelper.from().getBitmap(adLogo);

        if (bitmap == null) {
            VivoImageloader.get().loadImage(mAdItemData.getAdLogo(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    setTagData(bitmap, mAdItemData.getAdText(), mAdItemData.getTag());
                }

                @Override
                public void onFail(VivoAdError errorMsg) {
                    setTagData(null, mAdItemData.getAdText(), mAdItemData.getTag());
                }
            });
        } else {
            setTagData(bitmap, mAdItemData.getAdText(), mAdItemData.getTag());
        }
    }

    private void toast() {
        Toast toast = Toast.makeText(getContext(), StringDecoder.client(new byte[0], 187),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public boolean isFeedBackShow() {
        return isFeedbackShow;
    }
    /**
     * A null tag becomes "". With no bitmap, the ad text is prepended instead of a logo: adText
     * "AD" and tag "Promo" give "ADPromo". With a bitmap, the ad text is dropped and only the tag
     * is shown.
     */
    public void setData(Bitmap bitmap, String adText, String tag) {
        if (tag == null) {
            tag = "";
        }

        if (bitmap == null) {
            if (!TextUtils.isEmpty(adText)) {
                tag = adText + tag;
            }

            if (mLogImage != null) {
                mLogImage.setVisibility(View.GONE);
            }
        } else {
            // The logo view is created once, 11 dp square with a 3 dp right margin, and reused on
            // later calls; it is only hidden when a later call has no bitmap.
            if (mLogImage == null) {
                int logoSize = DensityUtils.dp2px(getContext(), 11);
                mLogImage = new ImageView(getContext());
                mLogImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(logoSize, logoSize);
                lp.rightMargin = DensityUtils.dp2px(getContext(), 3);
                addView(mLogImage, 0, lp);
            }

            mLogImage.setImageBitmap(bitmap);
            mLogImage.setVisibility(View.VISIBLE);
        }
        // check tag max length
        tag = tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) + StringDecoder.client(new byte[0], 139) : tag;
        mTagText.setText(tag);
        // Before setLogoData, mAdItemData is null, so the indicator stays hidden; it shows only
        // for a non-empty feedback list.
        if(mAdItemData != null && mAdItemData.getFeedbacks() != null && mAdItemData.getFeedbacks().size() > 0) {
            mFeedbackIndicator.setVisibility(View.VISIBLE);
        }else {
            mFeedbackIndicator.setVisibility(View.GONE);
        }
    }

    public void setTagData(Bitmap bitmap, String adText, String tag) {
        setData(bitmap, adText, tag);
    }

    /**
     * A null item returns before anything is stored, so the previous item, listeners and display
     * are kept.
     */
    public void setLogoData(ADItemData mAdItemData, String mSourceAppend,
                              final DialogInterface.OnShowListener mOnShowListener, final DialogInterface.OnDismissListener mOnDismissListener) {

        if (mAdItemData == null) {
            return;
        }
        this.mOnShowListener = mOnShowListener;
        this.mOnDismissListener = mOnDismissListener;
        this.mSourceAppend = mSourceAppend;
        this.mAdItemData = mAdItemData;
        parserData();
    }

    /**
     * GradientDrawable expects eight radii, as x/y pairs for the four corners starting top-left;
     * null gives square corners.
     */
    public void setTagBackground(int color , float[] cornerRadii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(cornerRadii);
        setBackground(gradientDrawable);
    }

    public void setTagBackground(GradientDrawable shape) {
        setBackground(shape);
    }

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isFeedbackShow = true;
            if (mOnShowListener != null) {
                mOnShowListener.onShow(dialog);
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isFeedbackShow = false;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(dialog);
            }
        }
    };

    private FeedBackDialog.FeedbackListener feedbackListener = new FeedBackDialog.FeedbackListener() {
        @Override
        public void onFeedback(String reason) {
            // Any reason, including an empty one, marks feedback as done for the lifetime of this
            // view.
            isFeedback = true;
        }
    };
}
