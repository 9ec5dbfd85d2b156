/*
 * Builds in code a white card with rounded corners: the icon, then the title, then the button.
 * Taps go to the listener set through setBtnClick. Instances come from inflate, and render fills
 * the card from an ad item and remembers it. A tap therefore reports the item rendered last, and a
 * tap before any render reports a null item with dsp id 0.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.xckp.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The card that slides in at the top of a reward video: the ad's icon, title and button.
 */
public class RewardTopCardView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final Button button;
    private ADItemData adItemData;
    private OnBannerExpandClickListener clickListener;

    private RewardTopCardView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dp2px(context, 10);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtils.dp2px(context, 10));
        setBackground(bg);
        iconView = new ImageView(context);
        int size = DensityUtils.dp2px(context, 40);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(pad, 0, pad, 0);
        // A width of 0 with weight 1 gives the title the space that the fixed-size icon and the
        // button leave, so a long title does not push the button out.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        button = new Button(context);
        button.setText(R.string.vivo_ad_open);
        addView(button);
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBgClick(adItemData, new Analysis(), adItemData == null ? 0 : adItemData.getDspId());
            }
        });
        // The button consumes its own taps and reports them as onBtnClick with setBtnClick(true),
        // so they do not also reach the card's background listener, which reports onBgClick.
        button.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBtnClick(adItemData, new Analysis().setBtnClick(true), adItemData == null ? 0 : adItemData.getDspId());
            }
        });
    }

    public static RewardTopCardView inflate(Context context) {
        return new RewardTopCardView(context);
    }

    public void render(ADItemData adItemData) {
        this.adItemData = adItemData;
        // A null item is still stored, so later taps report null, and the views keep whatever they
        // showed before.
        if (adItemData == null) {
            return;
        }
        iconView.setImageBitmap(MaterialHelper.from().getBitmap(AdItemDataUtil.getIconUrl(adItemData)));
        // The title is taken from the video when there is one, otherwise from the material,
        // otherwise it is empty.
        titleView.setText(adItemData.getVideo() != null ? adItemData.getVideo().getTitle()
                : adItemData.getAdMaterial() == null ? "" : adItemData.getAdMaterial().getTitle());
        // App ads get the download label, and all other ads keep the open label.
        button.setText(adItemData.isAppAd() ? R.string.vivo_ad_download : R.string.vivo_ad_open);
    }

    public void setBtnClick(OnBannerExpandClickListener listener) {
        clickListener = listener;
    }
}
