/*
 * A banner view built in code. Its size comes from onMeasure: a default capped at the screen
 * width, narrowed by the parent's limits. render rebuilds the children from the ad's data and from
 * the bitmap set beforehand. Each click goes to the listener held at the moment of the click.
 */
package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The banner's view: the ad's image, its tag and a close button; tells its listener of clicks and closes.
 */
public class BaseBannerAdView extends FrameLayout {

    /** What the banner's view tells its wrap: a click on its body or its button, or on its close button. */
    public interface BannerClickListener {
        void onBgClick(ADItemData adItemData, Analysis analysis);

        void onBtnClick(ADItemData adItemData, Analysis analysis);

        /**
         * The close button only reports; removing the banner is up to the listener.
         */
        void onCloseClick();
    }

    public BannerClickListener mBannerClickListener;
    private Bitmap bitmap;

    public BaseBannerAdView(Context context) {
        this(context, null);
    }

    public BaseBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBannerAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        mBannerClickListener = listener;
    }

    /**
     * Read by render, so it must be set before render; a later call does not change the image
     * already on screen.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getDefaultWidth() {
        // 360 dp, but no wider than the screen: at density 3 on a 1080 px wide screen, 360 dp is
        // 1080 px, so the banner takes the full width.
        return Math.min(DensityUtils.dip2px(getContext(), 360), getResources().getDisplayMetrics().widthPixels);
    }

    public int getDefaultHeight() {
        return DensityUtils.dip2px(getContext(), 56);
    }

    /** The banner takes its default size unless its parent sets one. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact parent size, takes the smaller of the default and an at-most
        // limit, and uses the default when unbounded; a 1080 px default under an at-most 720 px
        // gives 720. The result is then forced exact for the children.
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(getDefaultWidth(), widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize(getDefaultHeight(), heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    /** Shows the ad: its image filling the banner, its tag text at the corner and the close button. */
    public void render(final ADItemData adItemData, int position) {
        // Clears the earlier ad's views so that a repeat render does not stack them.
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null) {
                    // The listener is read when the click happens, so one set after render still
                    // receives it.
                    mBannerClickListener.onBgClick(adItemData, new Analysis().setNative(v));
                }
            }
        });
        // Added first, so the tag and close views added after it are drawn over the image.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView tag = new TextView(getContext());
        tag.setText(adItemData.getTag());
        tag.setTextColor(Color.WHITE);
        tag.setBackgroundColor(0x80000000);
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x80000000);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null) {
                    mBannerClickListener.onCloseClick();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }
}
