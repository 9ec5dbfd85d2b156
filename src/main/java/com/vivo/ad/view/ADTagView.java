/*
 * Lays out an ad's mark as a horizontal, vertically centred row: a logo image, then one text view,
 * then a feedback indicator added on first use. setTagData fills the logo and joins the two texts,
 * and setNewTagData chooses between the full mark and the logo alone.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An ad's mark: the ad logo and its "ad" text and tag.
 */
public class ADTagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView textView;
    private ImageView indicatorView;

    public ADTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        textView = new TextView(context);
        addView(logoView);
        addView(textView);
    }

    public void setTextStyle(int sizeSp, int color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
    }

    /**
     * radii goes to GradientDrawable.setCornerRadii, which takes eight values (x and y for each
     * corner); null leaves square corners.
     */
    public void setTagBackground(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        setBackground(drawable);
    }

    public void setTagData(Bitmap logo, String adText, String tag) {
        logoView.setImageBitmap(logo);
        // A null logo is set to GONE, so it takes no room and the text starts at the row's left
        // edge.
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(adText)) {
            text.append(adText);
        }
        if (!TextUtils.isEmpty(tag)) {
            // The space goes in only when adText came first: adText "Ad" and tag "App" give "Ad
            // App", the tag alone gives "App", and both empty give an empty text.
            text.append(text.length() > 0 ? " " : "").append(tag);
        }
        textView.setText(text);
    }

    /** The mark of the newer feedback entry; the logo alone when it is only a logo (logoOnly). */
    public void setNewTagData(Bitmap logo, String adText, String tag, boolean logoOnly) {
        // A logo-only request with a null logo falls back to the full text, so the mark is not
        // left blank when there is text to show.
        if (logoOnly && logo != null) {
            setTagData(logo, null, null);
        } else {
            setTagData(logo, adText, tag);
        }
    }

    /** Shows the feedback arrow (an asset image) after the mark. */
    public void setFeedbackIndicator(String assetName) {
        // Created once and then reused; because it is added after the text, it sits at the row's
        // end.
        if (indicatorView == null) {
            indicatorView = new ImageView(getContext());
            addView(indicatorView);
        }
        indicatorView.setImageBitmap(com.vivo.mobilead.util.AssetsTool.getBitmap(getContext(), assetName));
        indicatorView.setVisibility(VISIBLE);
    }

    public void hidFeedbackIndicator() {
        if (indicatorView != null) {
            indicatorView.setVisibility(GONE);
        }
    }
}
