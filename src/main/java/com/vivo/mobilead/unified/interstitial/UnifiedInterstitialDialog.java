/*
 * Builds the image interstitial's card inside the base dialog's root view and fills it from the
 * ad's summary. createAdView stacks two layers in one rounded card: an image that fills the card,
 * and an app-info column with an icon, title, description and install button. initData then makes
 * one layer GONE according to the ad's kind and whether an ad bitmap exists. The card, the image
 * and the install button share the widget click listener, each with its own tag.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The interstitial image dialog of the systems before Android 11 (InterstitialDialog is its newer sibling): the ad's
 * image, and for an app ad its icon, name, description and install button. Every part is the ad's click area.
 */
public class UnifiedInterstitialDialog extends BaseInterstitialDialog {
    /**
     * Both layers fill the whole card; only the visibility that initData sets decides which one is
     * seen.
     */
    private AdRoundImageView mAdImageView;
    private LinearLayout mAppInfoView;
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mDescView;
    private BtnAdInstallView mInstallView;

    public UnifiedInterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo, SimpleAdInfo simpleAdInfo,
                                     String sourceAppend, OnADWidgetItemClickListener listener, IMediaCallbackImpl mediaCallback,
                                     int version) {
        super(context, adItemData, normalAppInfo, simpleAdInfo, sourceAppend, listener, mediaCallback, version);
        // The dialog's width is fixed at 260 dp, converted to pixels for the screen density, and
        // its height wraps the card.
        setContentView(superRootView, new android.view.ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 260), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void createAdView() {
        Context context = getContext();
        AdRoundCornerView card = new AdRoundCornerView(context);
        card.setBackgroundColor(Color.WHITE);
        // The card and the image carry tag 8 and the install button carries tag 9; all three
        // report to the same widget listener, so a tap anywhere in the card counts as an ad click.
        card.setTag(8);
        card.setOnADWidgetClickListener(mOnADWidgetClickListener);
        mADParentView = card;
        // The card's height is fixed at 266.67 dp whatever the image's shape, and FIT_CENTER below
        // scales the image to fit inside it.
        mRootView.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 266.67f)));

        mAdImageView = new AdRoundImageView(context, DensityUtils.dp2px(context, 3.33f));
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mAdImageView.setTag(8);
        mAdImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
        card.addView(mAdImageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mAppInfoView = new LinearLayout(context);
        mAppInfoView.setOrientation(LinearLayout.VERTICAL);
        mAppInfoView.setGravity(Gravity.CENTER);
        int pad = DensityUtils.dp2px(context, 16);
        mAppInfoView.setPadding(pad, pad, pad, pad);
        // The column is added after the image, so the RelativeLayout draws it above the image; its
        // 16 dp padding frames the icon, texts and button.
        card.addView(mAppInfoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mIconView = new ImageView(context);
        int icon = DensityUtils.dp2px(context, 64);
        mAppInfoView.addView(mIconView, new LinearLayout.LayoutParams(icon, icon));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitleView.setGravity(Gravity.CENTER);
        mAppInfoView.addView(mTitleView);
        mDescView = new TextView(context);
        mDescView.setTextColor(Color.DKGRAY);
        mDescView.setGravity(Gravity.CENTER);
        mAppInfoView.addView(mDescView);
        mInstallView = new BtnAdInstallView(context);
        mInstallView.setTag(9);
        mInstallView.setOnAWClickListener(mOnADWidgetClickListener);
        mAppInfoView.addView(mInstallView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 36)));
    }

    @Override
    public void initData() {
        // Without the summary nothing is filled, and both layers keep the visibility they were
        // built with.
        if (mSimpleAdInfo == null) {
            return;
        }
        // The column is used only for an app-type ad that has no bitmap. For example, an app ad
        // with a bitmap still shows only the image, and a plain ad without a bitmap shows an empty
        // image layer.
        boolean appCard = mSimpleAdInfo.isAppAd() || mSimpleAdInfo.isRpkAd() || mSimpleAdInfo.isAppointmentAd();
        if (appCard && mSimpleAdInfo.getAdBitmap() == null) {
            mAdImageView.setVisibility(View.GONE);
            mAppInfoView.setVisibility(View.VISIBLE);
            mIconView.setImageBitmap(mSimpleAdInfo.getAppIconBitmap());
            mTitleView.setText(mSimpleAdInfo.getAppTitle());
            mDescView.setText(mSimpleAdInfo.getAppDesc());
            // The button takes its text from the full ad item; with no item it keeps its default
            // text.
            if (adItemData != null) {
                mInstallView.setText(adItemData);
            }
        } else {
            mAppInfoView.setVisibility(View.GONE);
            mAdImageView.setVisibility(View.VISIBLE);
            mAdImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
        }
        // The title becomes the image's accessibility description even when the image layer is
        // hidden; a null or empty title leaves any earlier description in place.
        if (!TextUtils.isEmpty(mSimpleAdInfo.getAppTitle())) {
            mAdImageView.setContentDescription(mSimpleAdInfo.getAppTitle());
        }
    }
}
