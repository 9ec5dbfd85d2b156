/*
 * Holds one creative-material record parsed from a server JSON object: four strings and two string
 * lists are read once in the constructor, then exposed through plain getters and setters. Every
 * JSON key comes from a StringDecoder.decode call rather than a literal. toString summarises only
 * the string fields.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import guard.runtime.core.text.strings.StringDecoder;

/**
 * 服务端返回的创意素材信息，包含图片列表和文件列表
 */
public class AdMaterial implements Serializable {
    /** 创意素材唯一id */
    private String uuid;
    private String title;
    private String summary;
    /** 创意素材的尺寸属性 */
    private String dimensions;
    /** 图片url数组 */
    private List<String> imageUrls = new ArrayList<>();
    /** 文件链接列表 */
    private List<String> fileUrls = new ArrayList<>();

    /**
     * Each field is read independently from info. The empty-list field initializers are always
     * overwritten by whatever getStringArray returns here, since this is the only constructor.
     */
    public AdMaterial(JSONObject info) {
        uuid = JsonParserUtil.getString(StringDecoder.decode(new byte[] {}, 94), info);
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[] {}, 57), info);
        summary = JsonParserUtil.getString(StringDecoder.decode(new byte[] {}, 242), info);
        dimensions = JsonParserUtil.getString(StringDecoder.decode(new byte[] {}, 108), info);
        imageUrls = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[] {}, 83), info);
        fileUrls = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[] {}, 187), info);
    }

    public String getDimensions() {
        return dimensions;
    }

    public List<String> getFileUrls() {
        return fileUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * The setters store the caller's list reference as given, so later changes to that list are
     * visible through the matching getter.
     */
    public void setFileUrls(List<String> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a quoted key/value summary of uuid, title, summary and dimensions, using decoded
     * label strings. imageUrls and fileUrls are left out, and a null field prints as "null"
     * through string concatenation.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[] {}, 141) + uuid + '\'' + StringDecoder.decode(new byte[] {}, 80) + title + '\'' + StringDecoder.decode(new byte[] {}, 95)
                + summary + '\'' + StringDecoder.decode(new byte[] {}, 236) + dimensions + '\'' + '}';
    }
}
