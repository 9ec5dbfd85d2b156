/*
 * Holds an interaction URL and a screen orientation read from JSON, plus a public isZkUrl flag
 * that callers set directly.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import decoding.decoding.decoding.strings.strings.StringDecoder;

public class InteractInfo implements Serializable {

    // 屏幕方向，默认0
    private Integer screenOrientation;
    // 是否zk地址
    public boolean isZkUrl;
    private String interactUrl;

    /**
     * isZkUrl is not assigned here, so it stays false until a caller sets it.
     */
    public InteractInfo(JSONObject jsonObject) {
        screenOrientation = JsonParserUtil.getInt(StringDecoder.timer(new byte[]{}, 158), jsonObject, 0);
        interactUrl = JsonParserUtil.getString(StringDecoder.timer(new byte[]{}, 93), jsonObject);
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }
}
