package app.ad.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import app.ads.base.AdRequestParams;

/**
 * adapter of ad view
 *
 */
public class AdViewModel extends NativeAdData {


    public AdViewModel(Context context, AdRequestParams params) {
        super(context, params);
    }

    /**
     * get description
     * @return String
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * get button text
     * @return String
     */
    @Override
    public String getButtonText() {
        return buttonText;
    }

    /**
     * set click url
     * @param clickUrl clickUrl
     */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * get video ad listener
     * @return {@link NativeAdData.VideoAdListener}
     */
    public VideoAdListener getVideoAdListener() {
        return this.videoAdListener;
    }

    /**
     * get action url
     * @return String
     */
    @Override
    public String getActionUrl() {
        return actionUrl;
    }

    /**
     * set description for view
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * set the listener of the view holder holder listener
     * @param listener listener
     */
    public void setHolderLayoutListener(HolderLayoutListener listener) {
        this.holderLayoutListener = listener;
    }

    /**
     * set content view
     * @param view view
     */
    public void setContentView(View view) {
        contentView = view;
    }

    /**
     * set action url for view
     * @param actionUrl actionUrl
     */
    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /**
     * set button text
     * @param text text
     */
    public void setButtonText(String text) {
        this.buttonText = text;
    }

    /**
     * set tag
     * @param tag tag
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * get tag
     * @return tag
     */
    public Object getTag() {
        return tag;
    }

    /**
     * add key words
     * @param words key words
     */
    public void addKeywords(List<String> words) {
        this.keywords.addAll(words);
    }

    /**
     * get controller
     * @return AdRequestParams
     */
    public AdRequestParams getAdController() {
        return controller;
    }

    /**
     * set layout listener
     * @param listener listener
     */
    public void setLayoutListener(LayoutListener listener) {
        this.layoutListener = listener;
    }

    /**
     * get view content
     * @return view content
     */
    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * set cover bitmap
     * @param bitmap bitmap
     */
    public void setCoverBitmap(Bitmap bitmap) {
        this.coverBitmap = bitmap;
    }

    /**
     * set title
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * set icon url
     * @param url url
     */
    public void setIconUrl(String url) {
        this.imageUrl = url;
    }

    /**
     * material type: image or video
     */
    public String materialType;

    public void setMaterialType(String type) {
        this.materialType = type;
    }

    public String getMaterialType() {
        return materialType;
    }

    /**
     * video view of a video ad
     */
    public View videoView;

    public void setVideoView(View view) {
        this.videoView = view;
    }

    public View getVideoView() {
        return videoView;
    }
}
