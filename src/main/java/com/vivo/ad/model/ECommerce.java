/*
 * Carries an e-commerce target made of a type, a target type, a URL and an optional array of
 * parsed colors. It is built either from plain values or from JSON. The JSON path fills colors
 * only for target type 2, so for any other type colors stay null unless setColors is called. Every
 * field has a setter.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import decoding.decoding.decoding.strings.strings.StringDecoder;
import decoding.decoding.decoding.strings.strings.StringDecoder2;

public class ECommerce implements Serializable {
    private int type;
    private int targetType;
    private String url;
    private int[] colors;

    /**
     * Leaves colors null.
     */
    public ECommerce(int type, int targetType, String url) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
    }

    public ECommerce(int type, int targetType, String url, int[] colors) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
        this.colors = colors;
    }

    public ECommerce(JSONObject jsonObject) {
        type = JsonParserUtil.getInt(StringDecoder2.client(new byte[]{}, 52), jsonObject);
        targetType = JsonParserUtil.getInt(StringDecoder2.client(new byte[]{}, 80), jsonObject);
        url = JsonParserUtil.getString(StringDecoder.timer(new byte[]{}, 235), jsonObject);

        // 仅目标类型为2时解析颜色列表
        if (targetType == 2) {
            List<String> alphaStrings = JsonParserUtil.getStringArray(StringDecoder2.client(new byte[]{}, 38), jsonObject);
            // A null or empty list leaves colors null rather than an empty array. Otherwise each
            // string is parsed by ColorUtil.parseColor in list order, so three strings give an
            // int[3].
            if (alphaStrings != null && !alphaStrings.isEmpty()) {
                colors = new int[alphaStrings.size()];
                int i = 0;
                for (String color : alphaStrings) {
                    colors[i] = ColorUtil.parseColor(color);
                    i++;
                }
            }
        }
    }

    public int getType() {
        return type;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up here too.
     */
    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

}
