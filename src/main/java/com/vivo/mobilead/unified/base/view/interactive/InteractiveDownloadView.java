/*
 * A horizontal ad widget pairs an asset-backed image with a framed two-line label and reports taps
 * to a listener. onTouchEvent records where each finger lift happened. The click listener set up
 * at construction packs those coordinates into an Analysis and passes it, with the view, to the
 * OnADWidgetItemClickListener given through setDownloadListener. showOrHideTextView reads the ad
 * data and the device to decide whether the label shows the config's install text or whether the
 * label and its frame are set to GONE.
 */
package com.vivo.mobilead.unified.base.view.interactive;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import com.vivo.secboxsdk.strings.StringDecryptor;
import obfuscation.runtime.strings.codec.impl.StringDecoder;

/**
 * 下载控件
 */
public class InteractiveDownloadView extends LinearLayout implements S4View {

    private String decodedText = StringDecoder.decode(new byte[]{31}, 46);
    private String decodedLabel = StringDecoder.decode(new byte[]{-123}, 183);
    private String decodedValue = StringDecryptor.decode(new byte[]{}, 137);

    private OnADWidgetItemClickListener onClickListener;
    private ViewGroup mTvLayout;
    private TextView mTextView;
    private ImageView mImageView;

    public InteractiveDownloadView(Context context) {
        this(context, null);
    }

    /**
     * This calls the three-argument constructor first, so the click listener is in place before
     * the children are added; the one-argument constructor also reaches the children through this
     * path. The 52x60 dp image and the 60 dp tall, wrap-width text frame are added left to right.
     */
    public InteractiveDownloadView(final Context context, @com.vivo.mobilead.unified.base.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(LinearLayout.HORIZONTAL);

        mImageView = new ImageView(context);
        mImageView.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(
                context, StringDecryptor.decode(new byte[]{}, 105))));
        LayoutParams imgeLp = new LayoutParams(DensityUtils.dp2px(context, 52), DensityUtils.dp2px(context, 60));
        addView(mImageView, imgeLp);

        FrameLayout frameLayout = new FrameLayout(context);
        // The 6 dp right padding keeps the text away from the frame's right edge.
        frameLayout.setPadding(0, 0, DensityUtils.dip2px(context, 6), 0);
        mTvLayout = frameLayout;
        frameLayout.setBackground(new BitmapDrawable(context.getResources(),
                AssetsTool.getBitmap(context, StringDecryptor.decode(new byte[]{}, 224))));

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 60));
        addView(frameLayout, layoutParams);

        mTextView = new TextView(context);
        mTextView.setTextColor(ColorUtil.parseColor(StringDecryptor.decode(new byte[]{}, 206)));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        // A 36 dp maximum width with a fixed two lines makes longer text wrap inside the frame
        // instead of widening it.
        mTextView.setMaxWidth(DensityUtils.dip2px(context, 36));
        mTextView.setLines(2);
        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textLp.gravity = Gravity.CENTER;
        frameLayout.addView(mTextView, textLp);
    }

    public InteractiveDownloadView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the coordinates saved by onTouchEvent, which stay 0 until the first touch-up; a tap
        // does nothing when no listener has been set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    Analysis analysis = Analysis.defaultInit((int) rawX, (int) rawY, (int) x,
                            (int) y, true, Constants.TriggerAction.CLICK).setNative(v);
                    onClickListener.onClick(v, analysis);
                }
            }
        });
    }

    /**
     * These are written only on ACTION_UP and read by the click listener.
     */
    private float rawX;
    private float rawY;
    private float x;
    private float y;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // They are recorded before calling super because the superclass's ACTION_UP handling is
        // what triggers the click, so the listener sees this tap's position and not the previous
        // one.
        if (action == MotionEvent.ACTION_UP) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            x = event.getX();
            y = event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void setDownloadListener(OnADWidgetItemClickListener listener) {
        onClickListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    /**
     * Both the frame and the text are hidden on non-vivo devices, when the ad data is null, or
     * when the resolved text is empty.
     */
    public void showOrHideTextView(ADItemData adItemData, Context context) {
        boolean isInstalled = false;
        if (SystemUtils.isVivoPhone()) {
            if (null != adItemData) {
                // Web and rpk ads skip the installed check; when the app info is missing, an empty
                // package name is passed to the check.
                if (adItemData.isWebAd() || adItemData.isRpkAd()) {
                    isInstalled = false;
                } else {
                    AppAdInfo appInfo = adItemData.getNormalAppInfo();
                    String appPackage = appInfo == null ? "" : appInfo.getAppPackage();
                    isInstalled = CommonHelper.isAppInstalled(context, appPackage);
                }
                String downloadShowText = "";
                if (isInstalled) {
                    downloadShowText = "";
                } else if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) {
                    downloadShowText = "";
                } else {
                    AdConfig adConfig = adItemData.getAdConfig();
                    if (AdItemDataUtil.isVivo(adConfig)) {
                        downloadShowText = adConfig == null ? "" : adConfig.getInstallText();
                    }
                }

                // A null install text also counts as empty here, because TextUtils.isEmpty accepts
                // null.
                if (!TextUtils.isEmpty(downloadShowText)) {
                    mTextView.setText(downloadShowText);
                } else {
                    mTvLayout.setVisibility(GONE);
                    mTextView.setVisibility(GONE);
                }
            } else {
                mTvLayout.setVisibility(GONE);
                mTextView.setVisibility(GONE);
            }
        } else {
            mTvLayout.setVisibility(GONE);
            mTextView.setVisibility(GONE);
        }
    }
}
