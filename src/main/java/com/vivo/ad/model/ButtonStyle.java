/*
 * Holds a button's animation setting and color string, read once from a JSON object in the
 * constructor and exposed through getters; it is Serializable so it can travel with the ad model
 * that contains it.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import decoding.decoding.decoding.strings.strings.StringDecoder;
import decoding.decoding.decoding.strings.strings.StringDecoder2;

public class ButtonStyle implements Serializable {

    // 按钮动画
    private int btnAnim;
    // 按钮颜色
    private String btnColor;

    /**
     * Neither field has a setter, so both values are fixed once the constructor returns.
     */
    public ButtonStyle(JSONObject jsonObject) {
        btnAnim = JsonParserUtil.getInt(StringDecoder.timer(new byte[]{}, 238), jsonObject, -1);
        btnColor = JsonParserUtil.getString(StringDecoder2.client(new byte[]{}, 228), jsonObject);
    }

    public int getBtnAnim() {
        return btnAnim;
    }

    public String getBtnColor() {
        return btnColor;
    }

}
