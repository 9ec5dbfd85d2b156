/*
 * Parses a mini-program target from JSON into two public fields, originId and path. Both are read
 * once in the constructor, under keys produced by two decoder classes.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import guard.runtime.core.text.strings.StringDecoder;
import guard.runtime.core.text.strings.StringDecoder2;

public class AdMiniProgram implements Serializable {
    /**
     * 原始id
     */
    public String originId;
    /**
     * 路径
     */
    public String path;

    /**
     * The originId key comes from StringDecoder2 and the path key from StringDecoder.
     */
    public AdMiniProgram(JSONObject jsonObject) {
        originId = JsonParserUtil.getString(StringDecoder2.client(new byte[] {}, 105), jsonObject);
        path = JsonParserUtil.getString(StringDecoder.decode(new byte[] {}, 32), jsonObject);
    }
}
