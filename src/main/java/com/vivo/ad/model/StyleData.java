/*
 * Turns one style JSON object into a read-only record of style and template ids, portrait and
 * landscape image URLs and view types, and widget settings, and keeps the raw JSON text. The
 * constructor reads every field from JSON except direction, load success and direction match,
 * which callers set afterwards through the setters. getUrl and getViewType then pick the portrait
 * or landscape variant by the current direction.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import protect.protect.protect.strings.strings.StringDecoder;
import protect.protect.protect.strings.strings.StringDecoder2;

public class StyleData implements Serializable {

    public static final int PORTRAIT = 1; // 竖屏
    public static final int LANDSCAPE = 2; // 横屏

    /**
     * Stays false until a caller passes true to setLoadSuccess; nothing in this class sets it.
     */
    private boolean mLoadSuccess = false; // 是否加载成功 用于标识模版获取的时候成功或失败
    private String mStyleId; // 样式id
    private String mTemplateId; // 模版id
    private String mPUrl; // 竖图url地址
    private String mLUrl; // 横图url地址
    private long mWaitStyleTime; // 等待样式的时间
    private String mLViewType; // 横图模板类型
    private String mPViewType; // 竖图模板类型
    /**
     * The "" initializer runs before the constructor body, which then overwrites it with the
     * parsed value.
     */
    private String mDynamicConfigValue = "";
    private String mStr;

    /**
     * Not read from JSON, so a new instance is portrait until setStyleDirection is called.
     */
    private int mStyleDirection = PORTRAIT; // 模版的方向
    /**
     * Only setDirectionMatch changes it; this class never compares directions itself.
     */
    private boolean mDirectionMatch = true; // 广告方向与模版方向是否匹配，默认为true
    private int showStyleType;
    private String h5WidgetUrl;
    /**
     * The constructor also passes 5 as the third argument when reading this value, matching this
     * initializer.
     */
    private int widgetAppearTime = 5; // 默认5，挂件出现的时间

    public StyleData(JSONObject jsonObject) {
        // Stores the whole input as text, separate from the parsed fields, so getStr can return
        // it.
        mStr = jsonObject.toString();
        this.mStyleId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 134), jsonObject);
        this.mTemplateId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 117), jsonObject);
        this.mPUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 151), jsonObject);
        this.mLUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 142), jsonObject);
        // Keys come from StringDecoder and StringDecoder2 calls; the third argument (0 here, 5 for
        // widgetAppearTime) matches the field's declared default.
        this.mWaitStyleTime = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 53), jsonObject, 0);
        this.mLViewType = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 236), jsonObject);
        this.mPViewType = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 235), jsonObject);
        this.mDynamicConfigValue = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 156), jsonObject);
        this.showStyleType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 213), jsonObject, 0);
        this.h5WidgetUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 60), jsonObject);
        this.widgetAppearTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 219), jsonObject,5);
    }

    public String getDynamicConfigValue() {
        return this.mDynamicConfigValue;
    }

    public String getH5WidgetUrl() {
        return this.h5WidgetUrl;
    }

    public String getLUrl() {
        return this.mLUrl;
    }

    public String getLViewType() {
        return this.mLViewType;
    }

    public String getPUrl() {
        return this.mPUrl;
    }

    public String getPViewType() {
        return this.mPViewType;
    }

    public int getShowStyleType() {
        return showStyleType;
    }

    public String getStr() {
        return this.mStr;
    }


    public int getStyleDirection() {
        return this.mStyleDirection;
    }

    public String getStyleId() {
        return this.mStyleId;
    }

    public String getTemplateId() {
        return this.mTemplateId;
    }

    /**
     * With direction 1 this returns mPUrl and with 2 mLUrl; any other value set through
     * setStyleDirection, such as 0, gives "".
     */
    public String getUrl() {
        if (mStyleDirection == PORTRAIT) {
            return mPUrl;
        } else if (mStyleDirection == LANDSCAPE) {
            return mLUrl;
        }
        return "";
    }

    /**
     * Uses the same direction choice as getUrl, so URL and view type always come from the same
     * orientation.
     */
    public String getViewType() {
        if (mStyleDirection == PORTRAIT) {
            return mPViewType;
        } else if (mStyleDirection == LANDSCAPE) {
            return mLViewType;
        }
        return "";
    }

    public long getWaitStyleTime() {
        return this.mWaitStyleTime;
    }

    public int getWidgetAppearTime() {
        return this.widgetAppearTime;
    }

    public boolean isDirectionMatch() {
        return mDirectionMatch;
    }

    public boolean isLandscapeStyleDirection() {
        return this.mStyleDirection == LANDSCAPE;
    }

    public boolean isLoadSuccess() {
        return this.mLoadSuccess;
    }

    public boolean isPortraitStyleDirection() {
        return this.mStyleDirection == PORTRAIT;
    }

    public void setDirectionMatch(boolean DirectionMatch) {
        mDirectionMatch = DirectionMatch;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.mLoadSuccess = loadSuccess;
    }

    /**
     * Takes any int without checking; only 1 and 2 are matched by getUrl, getViewType and the
     * isXxxStyleDirection checks.
     */
    public void setStyleDirection(int styleDirection) {
        this.mStyleDirection = styleDirection;
    }
}
