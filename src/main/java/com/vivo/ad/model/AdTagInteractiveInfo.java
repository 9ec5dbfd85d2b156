/*
 * Holds one interactive tag item. The id, name, desc and icon strings are read from JSON in the
 * constructor and exposed only through getters. With no setters, instances never change after
 * construction.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import guard.runtime.core.text.strings.StringDecoder;
import guard.runtime.core.text.strings.StringDecoder2;

/**
 * 互动类内容
 */
public class AdTagInteractiveInfo implements Serializable {

    private String id;
    private String name;
    private String desc;
    private String icon;

    /**
     * The id and name keys come from StringDecoder, and the desc and icon keys from
     * StringDecoder2.
     */
    public AdTagInteractiveInfo(JSONObject object) {
        id = JsonParserUtil.getString(StringDecoder.decode(new byte[] {}, 143), object);
        name = JsonParserUtil.getString(StringDecoder.decode(new byte[] {}, 68), object);
        desc = JsonParserUtil.getString(StringDecoder2.client(new byte[] {}, 95), object);
        icon = JsonParserUtil.getString(StringDecoder2.client(new byte[] {}, 111), object);
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
