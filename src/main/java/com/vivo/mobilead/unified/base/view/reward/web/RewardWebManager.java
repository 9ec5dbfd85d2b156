/*
 * Shows a reward web page inside a caller-supplied RelativeLayout. The page is drawn over a white
 * backdrop, with an ad tag badge in the top-left corner and an optional close button in the
 * top-right. The constructor builds all four views once and leaves them detached. show attaches
 * whichever views are missing, and hide removes them all. pause, resume and destroy pass the
 * lifecycle on to the web view, which has its data and callback set through this class.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

import guard.strings.runtime.text.decode.StringDecoder;
import guard.strings.runtime.text.decode.StringDecoder2;

public class RewardWebManager {
    /**
     * Close button text, applied once in initView.
     */
    private String mCloseStr = StringDecoder.timer(new byte[0], 85);
    private Context mContext;
    private ADTagView mADTagView;
    private TextView mCloseView;
    private RewardWebView mRewardWebView;
    private View mWebBackground;

    public RewardWebManager(Context context) {
        this.mContext = context;
        initView(context);
    }

    /**
     * Builds every view up front without a parent, so show and hide only move the same instances
     * in and out of a layout.
     */
    private void initView(Context context) {
        // Size -1 means MATCH_PARENT. The colour -1 is opaque white, so any area the web view
        // leaves undrawn shows white.
        RelativeLayout.LayoutParams backRp = new RelativeLayout.LayoutParams(-1, -1);
        this.mWebBackground = new View(context);
        this.mWebBackground.setBackgroundColor(-1);
        this.mWebBackground.setLayoutParams(backRp);
        RelativeLayout.LayoutParams webRp = new RelativeLayout.LayoutParams(-1, -1);
        this.mRewardWebView = new RewardWebView(context);
        this.mRewardWebView.setLayoutParams(webRp);
        this.mCloseView = new TextView(context);
        GradientDrawable gd = new GradientDrawable();
        // Shape 0 is a rectangle. A corner radius of 12.67dp is half of the 25.33dp height, which
        // gives the button fully rounded ends.
        gd.setShape(0);
        gd.setColor(Color.parseColor(StringDecoder.timer(new byte[0], 188)));
        gd.setStroke(1, Color.parseColor(StringDecoder.timer(new byte[0], 192)));
        gd.setCornerRadius(DensityUtils.dp2px(context, 12.67f));
        this.mCloseView.setText(this.mCloseStr);
        this.mCloseView.setTextSize(1, 12.0f);
        // Gravity 17 centres the text inside the button.
        this.mCloseView.setGravity(17);
        this.mCloseView.setTextColor(Color.parseColor(StringDecoder.timer(new byte[0], 108)));
        this.mCloseView.setBackground(gd);
        int closeW = DensityUtils.dp2px(context, 54.67f);
        int closeH = DensityUtils.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(closeW, closeH);
        // Rules 11 and 10 pin the button to the parent's right and top edges.
        rp.addRule(11);
        rp.addRule(10);
        // The right margin is 20dp when DensityUtils reports orientation 1, and 24.66dp otherwise.
        if (DensityUtils.getOrientation(context) == 1) {
            rp.rightMargin = DensityUtils.dp2px(context, 20.0f);
        } else {
            rp.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        rp.topMargin = DensityUtils.dip2px(context, 19.33f);
        this.mCloseView.setLayoutParams(rp);
        this.mADTagView = new ADTagView(context);
        GradientDrawable adtagGd = new GradientDrawable();
        adtagGd.setShape(0);
        adtagGd.setColor(Color.parseColor(StringDecoder2.client(new byte[0], 132)));
        adtagGd.setStroke(1, Color.parseColor(StringDecoder2.client(new byte[0], 130)));
        adtagGd.setCornerRadius(DensityUtils.dp2px(context, 3.0f));
        this.mADTagView.setTagBackground(adtagGd);
        this.mADTagView.setTextStyle(10, -1);
        RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 10 and 9 pin the badge to the parent's top-left corner, with wrap-content size.
        rp2.addRule(10);
        rp2.addRule(9);
        rp2.leftMargin = DensityUtils.dip2px(context, 20.0f);
        rp2.topMargin = DensityUtils.dip2px(context, 25.0f);
        this.mADTagView.setLayoutParams(rp2);
    }

    /**
     * Releases only the web view. It does not detach any views; hide does that.
     */
    public void destroy() {
        RewardWebView rewardWebView = this.mRewardWebView;
        if (rewardWebView != null) {
            rewardWebView.destroy();
        }
    }

    /**
     * Removes all four views. Removing a view that is not a child leaves the layout unchanged, so
     * this works even when nothing is shown.
     */
    public void hide(RelativeLayout view) {
        if (view == null) {
            return;
        }
        view.removeView(this.mWebBackground);
        view.removeView(this.mRewardWebView);
        view.removeView(this.mADTagView);
        view.removeView(this.mCloseView);
    }

    /**
     * Reports whether the web view alone is a direct child of the layout. indexOfChild returns -1
     * when it is not.
     */
    public boolean isShowOfSmartH5(RelativeLayout view) {
        if (view == null || this.mRewardWebView == null) {
            return false;
        }
        boolean isShow = view.indexOfChild(this.mRewardWebView) >= 0;
        return isShow;
    }

    public void pause() {
        RewardWebView rewardWebView = this.mRewardWebView;
        if (rewardWebView != null) {
            rewardWebView.pause();
        }
    }

    public void resume() {
        RewardWebView rewardWebView = this.mRewardWebView;
        if (rewardWebView != null) {
            rewardWebView.resume();
        }
    }

    /**
     * Loads the icon bitmap through MaterialHelper from iconUrl, then hands it to the badge with
     * the watermark and tag text.
     */
    public void setAdTag(String iconUrl, String adWatermark, String adTag) {
        ADTagView aDTagView = this.mADTagView;
        if (aDTagView != null) {
            aDTagView.setNewTagData(MaterialHelper.from().getBitmap(iconUrl), adWatermark, adTag, false);
        }
    }

    public void setCloseClick(View.OnClickListener closeClick) {
        TextView textView = this.mCloseView;
        if (textView != null) {
            textView.setOnClickListener(closeClick);
        }
    }

    /**
     * Flags the web view as smart H5 before handing over the ad data and URL.
     */
    public void setData(ADItemData adItemData, String url, BackUrlInfo backUrlInfo, int type, int code) {
        this.mRewardWebView.setSmartH5(true);
        this.mRewardWebView.setData(adItemData, url, backUrlInfo, type, code);
    }

    public void setFrom(int from) {
        RewardWebView rewardWebView = this.mRewardWebView;
        if (rewardWebView != null) {
            rewardWebView.setFrom(from);
        }
    }

    public void setRewardWebViewCallback(RewardWebViewCallback callback) {
        this.mRewardWebView.setWebCallback(callback);
    }

    /**
     * Each view is added only when absent, because adding a view that already has a parent throws
     * IllegalStateException. The order of adding sets the stacking: backdrop at the bottom, then
     * the page, the badge, and the close button on top.
     */
    public void show(RelativeLayout view, boolean showClose) {
        if (view == null) {
            return;
        }
        if (view.indexOfChild(this.mWebBackground) < 0) {
            view.addView(this.mWebBackground);
        }
        if (view.indexOfChild(this.mRewardWebView) < 0) {
            view.addView(this.mRewardWebView);
            // Resets the preload flag and notifies page display only on the first attach, so a
            // repeated show does not notify again.
            this.mRewardWebView.setPreloadFlag(0);
            this.mRewardWebView.notifyPageDisplay();
        }
        if (view.indexOfChild(this.mADTagView) < 0) {
            view.addView(this.mADTagView);
        }
        // The close button follows showClose on every call. For example, show(v, true) followed by
        // show(v, false) removes the button and keeps the other three views.
        if (showClose) {
            if (view.indexOfChild(this.mCloseView) < 0) {
                view.addView(this.mCloseView);
                return;
            }
            return;
        }
        int CloseIndex = view.indexOfChild(this.mCloseView);
        if (CloseIndex >= 0) {
            view.removeView(this.mCloseView);
        }
    }
}
