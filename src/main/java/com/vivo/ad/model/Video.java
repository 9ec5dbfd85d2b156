/*
 * Holds one ad video's fields, read once from the server's JSON, with no setters afterwards.
 * Missing string keys become empty strings, so a caller testing for a playable video must check
 * the URL for emptiness as well as null, as NativeResponse.getMaterialMode does.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The video of a video ad.
 */
public class Video implements Serializable {
    private int videoAttribution;
    private String videoId;
    private String videoUrl;
    private String title;
    private String desc;
    private String previewImgUrl;
    /**
     * A missing width or height reads as 0, the same as an explicit size of 0 in the JSON.
     */
    private int width;
    private int height;

    public Video(JSONObject json) {
        videoId = json.optString("videoId");
        videoUrl = json.optString("videoUrl");
        title = json.optString("title");
        desc = json.optString("desc");
        previewImgUrl = json.optString("previewImgUrl");
        videoAttribution = json.optInt("videoAttribution");
        width = json.optInt("width");
        height = json.optInt("height");
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public String getDesc() {
        return desc;
    }

    /** The seconds of play after which a click counts for the monitors (0: never). */
    public int getVideoAttribution() {
        return videoAttribution;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
