/*
 * Builds a native express ad view and hands it to the render callback, or hands null when the
 * context or the item is missing. The content is the dynamic view when there is one, and otherwise
 * a plain white column built from the ad's material. A close label is laid over the content's top
 * end corner. An attach listener reports exposure once, on the first attach, and tells the
 * detached listener on every detach. The result goes out through the callback instead of being
 * returned.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.xckp.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.appstore.DetachedListener;

/**
 * Builds a native express ad's view: the dynamic template's view when the style gave one, else the plain template (the
 * ad's image, title and description, its tag and a close button). The view tells when it comes on and leaves the screen.
 */
public class NativeAdTemplateFactory {

    public static void getNativeAdTemplate(Context context, ADItemData adItemData, AdParams adParams, View.OnClickListener closeListener,
                                           OnADWidgetItemClickListener clickListener, final ExposureListener exposureListener,
                                           BaseNativeExpressView.RenderCallcack renderCallcack, InteractionListener interactionListener,
                                           DynamicInfo dynamicInfo, final DetachedListener detachedListener) {
        // renderCallcack must be non-null, since both this early exit and the normal path call it.
        if (context == null || adItemData == null) {
            renderCallcack.onRender(null);
            return;
        }
        BaseNativeExpressView view = new BaseNativeExpressView(context);
        View content = dynamicInfo != null && dynamicInfo.getDynamicView() != null
                ? dynamicInfo.getDynamicView() : createTemplate(context, adItemData, clickListener);
        // A dynamic view may still sit in another parent, and addView throws IllegalStateException
        // for a child that already has one, so it is removed from that parent first.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // The content fills the width and wraps its height.
        view.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        int pad = DensityUtils.dp2px(context, 6);
        TextView close = new TextView(context);
        close.setText(R.string.vivo_ad_close);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x66000000);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(closeListener);
        // The close label is added after the content, so the FrameLayout draws it on top, at the
        // top end corner.
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // The flag belongs to this one view, so a detach followed by a reattach reports
            // exposure only once.
            private boolean exposed;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && exposureListener != null) {
                    exposed = true;
                    exposureListener.onExposure();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unlike exposure, a detach is reported each time it happens.
                if (detachedListener != null) {
                    detachedListener.onDetach();
                }
            }
        });
        // The callback runs before this method returns; exposure comes later, when the view is
        // attached to a window.
        renderCallcack.onRender(view);
    }

    private static View createTemplate(Context context, ADItemData adItemData, OnADWidgetItemClickListener clickListener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 8);
        layout.setPadding(pad, pad, pad, pad);
        // The material may be null, and then the title and summary fall back to empty text.
        AdMaterial material = adItemData.getAdMaterial();
        AdRoundImageView image = new AdRoundImageView(context, DensityUtils.dp2px(context, 4));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setAdjustViewBounds(true);
        // The bitmap may be null when none was found; the image then stays empty but keeps its tag
        // and click listener.
        image.setImageBitmap(firstBitmap(adItemData));
        image.setTag(8);
        image.setOnADWidgetClickListener(clickListener);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        title.setText(material == null ? "" : material.getTitle());
        layout.addView(title);
        TextView desc = new TextView(context);
        desc.setTextColor(Color.DKGRAY);
        // The tag comes before the summary with two spaces between them. For example, tag X and
        // summary Y give "X  Y", and with no material the text is the tag followed by two spaces.
        String tag = TextUtils.isEmpty(adItemData.getTag()) ? context.getString(R.string.vivo_ad_tag) : adItemData.getTag();
        desc.setText(tag + "  " + (material == null ? "" : material.getSummary()));
        layout.addView(desc);
        return layout;
    }

    /** The ad's first image that has been loaded: its files, its images, then its video's cover. */
    private static Bitmap firstBitmap(ADItemData adItemData) {
        AdMaterial material = adItemData.getAdMaterial();
        // The order of this list is the order of preference: file URLs, then image URLs, then the
        // video's cover.
        java.util.List<String> urls = new java.util.ArrayList<>();
        if (material != null && material.getFileUrls() != null) {
            urls.addAll(material.getFileUrls());
        }
        if (material != null && material.getImageUrls() != null) {
            urls.addAll(material.getImageUrls());
        }
        if (adItemData.getVideo() != null) {
            urls.add(adItemData.getVideo().getPreviewImgUrl());
        }
        for (String url : urls) {
            // The first non-null bitmap wins. For example, if the first file URL gives nothing but
            // an image URL does, the image's bitmap is returned.
            Bitmap bitmap = MaterialHelper.from().getBitmap(url);
            if (bitmap != null) {
                return bitmap;
            }
        }
        // Returns null when no URL gives a bitmap, which includes an ad with no material and no
        // video.
        return null;
    }
}
