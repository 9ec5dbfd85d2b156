/*
 * Builds a transparent dialog with no title that holds a vertical column (superRootView) with the
 * ad card (mRootView) and a text close button, and leaves the card's content to subclasses. The
 * constructor stores the ad data and callbacks, builds the column, then calls createAdView and
 * initData, so those overrides see the fields set here. setInterstitialStyle places the close
 * button relative to the card. The dialog registers itself as its own show listener, so once shown
 * it passes the card's screen rectangle to an OnShowInterstitialListener.
 */
package com.vivo.ad.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.xckp.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The interstitial ad's dialog: a card (mRootView, filled by the subclass's createAdView and initData) with a close
 * button under it or at its corner as the ad's interstitial style says. Tells its show listener where the card lies.
 */
public abstract class BaseInterstitialDialog extends Dialog implements DialogInterface.OnShowListener {
    public LinearLayout superRootView;
    public LinearLayout mRootView;
    public RelativeLayout mADParentView;
    public ADItemData adItemData;
    public NormalAppInfo mNormalAppInfo;
    public SimpleAdInfo mSimpleAdInfo;
    public String mSourceAppend;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;
    public IMediaCallbackImpl mMediaCallback;
    public int mVersion;
    public TextView mTvAppName, mTvAppVersion, mTvAppDeveloper, mTvAppSize;
    public TextView mTvAppNameNoImage, mTvAppVersionNoImage, mTvNoImageAppDeveloper, mTvAppSizeNoImage;
    public TextView mCloseView;
    /**
     * Starts at 0, so until a style is set the button goes under the card once placed.
     */
    private int mInterstitialStyle;
    private boolean mFeedbackShowing;
    private OnShowInterstitialListener mOnShowInterstitialListener;
    private DialogInterface.OnShowListener mFeedbackOnShowListener;
    private DialogInterface.OnDismissListener mFeedbackOnDismissListener;

    /** Told when the dialog shows, with the card's place on the screen (left, top, right, bottom). */
    public interface OnShowInterstitialListener {
        void onShow(DialogInterface dialog, int downX, int downY, int upX, int upY);
    }

    public BaseInterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo, SimpleAdInfo simpleAdInfo,
                                  String sourceAppend, OnADWidgetItemClickListener listener, IMediaCallbackImpl mediaCallback,
                                  int version) {
        super(context);
        this.adItemData = adItemData;
        this.mNormalAppInfo = normalAppInfo;
        this.mSimpleAdInfo = simpleAdInfo;
        this.mSourceAppend = sourceAppend;
        this.mOnADWidgetClickListener = listener;
        this.mMediaCallback = mediaCallback;
        this.mVersion = version;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // The transparent background leaves only the column's own views visible around the
            // card.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A touch outside the dialog does not close it; the close button's click dismisses it.
        setCanceledOnTouchOutside(false);
        superRootView = new LinearLayout(context);
        superRootView.setOrientation(LinearLayout.VERTICAL);
        superRootView.setGravity(Gravity.CENTER_HORIZONTAL);
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        superRootView.addView(mRootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The close button is created here but joins the column only when refershInterstitialStyle
        // runs.
        mCloseView = new TextView(context);
        mCloseView.setText(R.string.vivo_ad_close);
        mCloseView.setTextColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 8);
        mCloseView.setPadding(pad, pad, pad, pad);
        mCloseView.setOnClickListener(v -> dismiss());
        // These run from the base constructor, before the subclass's own field initializers and
        // constructor body, so they can rely only on what this constructor has set by now.
        createAdView();
        initData();
        // Calling through super reaches Dialog's own setOnShowListener; the public overload with
        // the same name only stores an OnShowInterstitialListener and leaves this dialog as the
        // show listener.
        super.setOnShowListener(this);
    }

    /** Builds the card's views into mRootView. */
    public abstract void createAdView();

    /** Fills the card's views from the ad. */
    public abstract void initData();

    /**
     * Stores the style and moves the close button at once, so it can be called again after the
     * dialog is built.
     */
    public void setInterstitialStyle(int style) {
        mInterstitialStyle = style;
        refershInterstitialStyle();
    }

    /** Places the close button as the style says: 1 at the card's top corner, else under the card. */
    public void refershInterstitialStyle() {
        // The button is detached first because a view can have only one parent; without this, a
        // second placement would throw.
        if (mCloseView.getParent() != null) {
            ((android.view.ViewGroup) mCloseView.getParent()).removeView(mCloseView);
        }
        if (mInterstitialStyle == 1) {
            // Index 0 puts the button before the card in the vertical column, and END gravity
            // pushes it to the trailing side.
            superRootView.addView(mCloseView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams) mCloseView.getLayoutParams()).gravity = Gravity.END;
        } else {
            superRootView.addView(mCloseView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnShowListener(OnShowInterstitialListener listener) {
        mOnShowInterstitialListener = listener;
    }

    public void setFeedbackOnShowListener(DialogInterface.OnShowListener listener) {
        mFeedbackOnShowListener = listener;
    }

    public void setFeedbackOnDismissListener(DialogInterface.OnDismissListener listener) {
        mFeedbackOnDismissListener = listener;
    }

    /** The ad's feedback dialog opened or closed over this one. */
    public void notifyFeedBackDialogShow(boolean showing) {
        mFeedbackShowing = showing;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mOnShowInterstitialListener != null) {
            int[] location = new int[2];
            // getLocationOnScreen gives the card's top-left corner; adding its width and height
            // gives the other corner. For example, left 40, top 300, width 600 and height 800 give
            // (40, 300, 640, 1100).
            mRootView.getLocationOnScreen(location);
            mOnShowInterstitialListener.onShow(dialog, location[0], location[1],
                    location[0] + mRootView.getWidth(), location[1] + mRootView.getHeight());
        }
    }
}
