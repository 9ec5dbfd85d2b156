package app.ad.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.assets.config.Logger;
import app.ads.base.AdRequestParams;
import app.common.security.strings.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * adapter view
 *
 */
public class NativeAdData {

    public AdExtra extra;
    public AdBuilder builder;
    public String description;
    public String buttonText;
    public String clickUrl;
    public VideoAdListener videoAdListener;
    public Object tag;
    public String actionUrl;
    public LayoutListener layoutListener;
    public HolderLayoutListener holderLayoutListener;
    public AdRequestParams controller;
    public List<String> keywords = new ArrayList<>();
    public View contentView;
    public Bitmap coverBitmap;
    public String title;
    public Bitmap iconBitmap;
    public String imageUrl;

    public NativeAdData() {
        super();
    }

    public NativeAdData(Context context, AdRequestParams controller) {
        super();
        this.controller = controller;
    }

    public String getDescription() {
        return description;
    }

    /**
     * layoutAd for ad view
     * @param container container
     * @param clickViews click views
     * @param params params
     */
    public void layoutAd(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (layoutListener != null) {
            layoutListener.onLayout(container, clickViews, params);
        }
        if (controller == null || controller.getRequestType() == -1) {
            return;
        }
        if (controller.isFullScreen()) {
            controller.putParams(StringDecryptor.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 29));
        } else {
            controller.putParams(StringDecryptor.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 203));
        }
        controller.commit();
    }


    public String getButtonText() {
        return buttonText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    /**
     *
     * @param builder builder
     */
    public void setBuilder(AdBuilder builder) {
        this.builder = builder;
    }

    /**
     * get key words
     * @return words
     */
    public List<String> getKeywords() {
        return keywords;
    }

    /**
     * get click url
     * @return url
     */
    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * get cover bitmap
     * @return cover bitmap
     */
    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    /**
     * get image url
     * @return image url
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * layoutAd2  for ad view
     * @param container container
     * @param clickViews click views
     * @param params params
     */
    public void layoutAd2(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        layoutAd(container, clickViews, (FrameLayout.LayoutParams) params);
    }


    /**
     *  layoutWithHolder with view holder
     * @param holder holder
     * @param clickViews src view
     * @param params params
     */
    public void layoutWithHolder(AdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (holderLayoutListener != null) {
            holderLayoutListener.onHolderLayout(holder, clickViews, params);
        }
        if (controller == null || controller.getRequestType() == -1) {
            return;
        }
        if (controller.isFullScreen()) {
            controller.putParams(StringDecoder.decode(new byte[]{}, 149), StringDecryptor.decode(new byte[]{}, 128));
        } else {
            controller.putParams(StringDecryptor.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 161));
        }
        controller.commit();
    }

    /**
     * Holder listener
     */
    public interface HolderLayoutListener {

        /**
         * layout
         *
         * @param holder      holder
         * @param clickViews   clickviews
         * @param layoutParam layout params
         */
        void onHolderLayout(AdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams layoutParam);
    }


    /**
     * the listener of the layout with param
     */
    public interface LayoutListener {

        /**
         * layout for ad view
         * @param container container
         * @param clickViews  clickViews
         * @param layoutParam param
         */
        void onLayout(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams layoutParam);
    }

    /**
     * Video ad listener
     */
    public interface VideoAdListener {
        /**
         * on video error
         *
         * @param errorCode    error code
         * @param errorMessage error msg
         */
        void onVideoError(int errorCode, String errorMessage);

        /**
         * on video load
         */
        void onVideoLoad();

        /**
         * on video ad paused
         */
        void onVideoAdPaused();

        /**
         * on video ad complete
         */
        void onVideoAdComplete();

        /**
         * on video ad continue play
         */
        void onVideoAdContinuePlay();

        /**
         * on video ad start play
         */
        void onVideoAdStartPlay();

        /**
         * on video ad error
         */
        void onVideoAdError(int code, String message);
    }

    /**
     * Marker interface.
     */
    public interface AdExtra {
    }

    /**
     * a builder
     */
    public interface AdBuilder {
    }


    /*
     * 释放载体
     */
    public void release() {
        if (controller != null) {
            controller.recycle();
        }
        Logger.log(StringDecryptor.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 146));
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
        iconBitmap = null;
        coverBitmap = null;
        if (tag != null) {
            tag = null;
        }
        if (keywords != null) {
            keywords.clear();
            keywords = null;
        }
        if (extra != null) {
            extra = null;
        }
        if (layoutListener != null) {
            layoutListener = null;
        }
        if (builder != null) {
            builder = null;
        }
        if (videoAdListener != null) {
            videoAdListener = null;
        }
        if (controller != null) {
            controller.recycle();
        }
        if (contentView != null) {
            contentView = null;
        }
    }

    /**
     * get view
     * @return view
     */
    public View getContentView() {
        return contentView;
    }


    /**
     * get title
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * get controller
     * @return controller
     */
    public AdRequestParams getController() {
        return controller;
    }

    /**
     * set icon bitmap
     * @param bitmap bitmap
     */
    public void setIconBitmap(Bitmap bitmap) {
        this.iconBitmap = bitmap;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }
}
