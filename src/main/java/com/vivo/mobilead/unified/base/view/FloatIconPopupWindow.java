package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.GifView;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/**
 * The float icon over the media's activity: the ad's icon (a still image or a GIF) with a small close mark, at the
 * offsets the media gives (dp from the top and from the right; -1 for the defaults).
 */
public class FloatIconPopupWindow extends PopupWindow {
    private final Activity activity;
    private final int paddingTop;
    private final int paddingRight;
    private final FrameLayout root;
    private AdGifView iconView;

    public FloatIconPopupWindow(Activity activity, int paddingTopDp, int paddingRightDp) {
        super(activity);
        this.activity = activity;
        this.paddingTop = DensityUtils.dp2px(activity, paddingTopDp < 0 ? 120 : paddingTopDp);
        this.paddingRight = DensityUtils.dp2px(activity, paddingRightDp < 0 ? 10 : paddingRightDp);
        root = new FrameLayout(activity);
        setContentView(root);
        int size = DensityUtils.dp2px(activity, 64);
        setWidth(size);
        setHeight(size);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setOutsideTouchable(false);
    }

    /** Shows the icon; the exposure listener hears when it is on the screen. */
    public void showFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifBytes, File gifFile, View.OnClickListener closeListener,
                              OnADWidgetItemClickListener clickListener, final ExposureListener exposureListener) {
        root.removeAllViews();
        iconView = new AdGifView(activity, DensityUtils.dp2px(activity, 8));
        iconView.setTag(8);
        iconView.setOnADWidgetClickListener(clickListener);
        setIcon(bitmap, gifBytes, gifFile);
        root.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(closeListener);
        int mark = DensityUtils.dp2px(activity, 16);
        root.addView(close, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (exposureListener != null) {
                    exposureListener.onExposure();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.END, paddingRight, paddingTop);
    }

    /** Puts a new ad's icon in place of the shown one. */
    public void refreshFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifBytes, File gifFile) {
        if (iconView != null) {
            setIcon(bitmap, gifBytes, gifFile);
        }
    }

    private void setIcon(Bitmap bitmap, byte[] gifBytes, File gifFile) {
        if (gifBytes != null || gifFile != null) {
            iconView.decode(gifBytes, gifFile);
        } else {
            iconView.setImageBitmap(bitmap);
        }
    }

    /** Whether the media's screen under the icon is the one in front. */
    public boolean hasFocus() {
        return isShowing() && activity.hasWindowFocus();
    }

    /** Where the icon lies on the screen. */
    public Rect getBounds() {
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + root.getWidth(), location[1] + root.getHeight());
    }

    public void forceDismiss() {
        dismiss();
    }
}
