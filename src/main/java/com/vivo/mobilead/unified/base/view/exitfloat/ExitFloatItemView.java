/*
 * Builds one vertical exit-float ad item: an icon, a one-line title and an install button, sized
 * once by the screen orientation. Clicks on the whole item, on the icon and on the button all go
 * to the single listener set through setOnADWidgetItemClickListener, and each is tagged with this
 * item's position. onTouchEvent stores the ACTION_UP coordinates, and the item-level click handler
 * later reads them into its Analysis. render fills the three children from an ADItemData; a GIF
 * icon loads asynchronously and is applied on the UI thread via post, and any other icon comes
 * from a bitmap cache or a bundled fallback asset.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnADButton;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class ExitFloatItemView extends LinearLayout implements S8View {

    private String stringA = StringDecoder2.client(new byte[]{}, 117);
    private String stringC = StringDecoder.decode(new byte[]{}, 243);
    private String stringE = StringDecoder.decode(new byte[]{}, 240);

    private AdGifView mIvIcon;
    private TextView mTvTitle;
    private BtnADButton mBtnInstall;

    private OnADWidgetItemClickListener mItemClickListener;
    /**
     * Local (mX, mY) and screen (mRawX, mRawY) coordinates of the last ACTION_UP are kept here
     * because the click callback receives no MotionEvent.
     */
    private float mX;
    private float mY;
    /**
     * Set once in initView, so a later rotation does not resize the icon or change the button
     * margin.
     */
    private boolean isPortrait;

    private float mRawX;
    private float mRawY;

    /**
     * Only the (Context, int) constructor assigns this; the other constructors leave it at 0.
     */
    private int mPosition;

    /**
     * The chained constructor runs initView before mPosition is assigned, which works because the
     * listeners read mPosition only when a click happens.
     */
    public ExitFloatItemView(Context context, int position) {
        this(context, null);
        mPosition = position;
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initView(context);
    }

    private void initView(final Context context) {
        isPortrait = DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    Analysis analysis = new Analysis();
                    // If building the Analysis throws, the listener still fires, but with the
                    // plain default Analysis and no coordinates, position or area.
                    try {
                        analysis = Analysis.defaultInit((int) mRawX, (int) mRawY, (int) mX, (int) mY, false, Constants.TriggerAction.CLICK)
                                .setPosition(mPosition)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Throwable throwable) {
                    }
                    mItemClickListener.onClick(v, analysis);
                }
            }
        });

        mIvIcon = new AdGifView(context, DensityUtils.dip2px(context, 13));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        int iconSize;
        // The icon is a square of 58.3 dp in portrait and 48.6 dp in landscape, so at density 2.0
        // it is about 117 px versus about 97 px.
        if (isPortrait) {
            iconSize = DensityUtils.dip2px(context, 58.3f);

        } else {
            iconSize = DensityUtils.dip2px(context, 48.6f);
        }
        LayoutParams params = new LayoutParams(
                iconSize,
                iconSize);
        // The icon reports its own clicks with an Analysis it builds itself; this only stamps the
        // item position onto it before forwarding.
        mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mItemClickListener != null) {
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(view, analysis);
                }
            }
        });

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // A maximum of 5 ems, a single line and an end ellipsis keep a long app name to about five
        // character widths followed by an ellipsis.
        mTvTitle.setMaxEms(5);
        mTvTitle.setMaxLines(1);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 246)));
        LayoutParams tvParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tvParams.topMargin = DensityUtils.dip2px(context, 6);

        mBtnInstall = new BtnADButton(context);
        mBtnInstall.setBackground(DynamicUtil.getDynamicDrawable(context, 12, StringDecoder.decode(new byte[]{}, 155)));

        mBtnInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mBtnInstall.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 165)));
        mBtnInstall.setGravity(Gravity.CENTER);
        mBtnInstall.setIncludeFontPadding(false);
        LayoutParams btnParams = new LayoutParams(
                DensityUtils.dip2px(context, 67),
                DensityUtils.dip2px(context, 24));
        btnParams.topMargin = DensityUtils.dip2px(context, 6);
        if (isPortrait) {
            btnParams.topMargin = DensityUtils.dip2px(context, 8);
        } else {
            btnParams.topMargin = DensityUtils.dip2px(context, 6);
        }
        // Unlike the icon handler, this forwards only when the button supplied a non-null
        // Analysis.
        mBtnInstall.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (mItemClickListener != null && analysis != null) {
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(view, analysis);
                }
            }
        });

        // The add order sets the vertical stacking: icon on top, then title, then button.
        addView(mIvIcon, params);
        addView(mTvTitle, tvParams);
        addView(mBtnInstall, btnParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent performs the click on ACTION_UP, so the coordinates must be stored
        // before the call for onClick to read the current values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX = event.getX();
            mY = event.getY();
            mRawX = event.getRawX();
            mRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void render(ADItemData adItemData) {
        // Null data returns early and leaves whatever was rendered before.
        if (adItemData == null) {
            return;
        }
        final String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        String name = AdItemDataUtil.getIconName(adItemData);
        String text = AdItemDataUtil.getInstallText(getContext(), adItemData);
        boolean isGif;
        // An empty URL counts as non-GIF, so it takes the cache branch and normally ends on the
        // fallback asset.
        if (TextUtils.isEmpty(iconUrl)) {
            isGif = false;
        } else {
            isGif = iconUrl.endsWith(StringDecoder2.client(new byte[]{}, 237));
        }

        if (isGif) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, final byte[] data, final File gifDir) {
                    // The load completes asynchronously, so both the decode and the fallback are
                    // posted to run on this view's UI thread.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mIvIcon.decode(data, gifDir);
                        }
                    });
                }

                @Override
                public void onFail(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder2.client(new byte[]{}, 114)));
                        }
                    });
                }
            });
        } else {
            // This branch does no download: a cache miss shows the bundled asset instead.
            Bitmap cacheBitmap = MaterialHelper.from().getBitmap(iconUrl);
            if (cacheBitmap == null) {
                mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 11)));
            } else {
                mIvIcon.setImageBitmap(cacheBitmap);
            }
        }

        // The title and button text are set at once, even while a GIF icon is still loading.
        mTvTitle.setText(name);
        mBtnInstall.setText(text);
    }

    /**
     * Replaces any earlier listener; passing null stops all three click paths from forwarding.
     */
    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
