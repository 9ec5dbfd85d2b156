/*
 * Describes the app behind an app-type ad. A numeric id, name, package, icon URL, version code and
 * description are parsed from JSON once, under decoded keys. After that they are only read back
 * through getters. toString joins all six values into one string.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import guard.runtime.core.text.strings.StringDecoder;
import guard.runtime.core.text.strings.StringDecoder2;

/**
 * 应用类广告信息
 */
public class AppAdInfo implements Serializable {
    private long id;
    /** app名称 */
    private String name;
    /** app包名 */
    private String appPackage;
    /** app的icon图标地址 */
    private String iconUrl;
    /** app版本号 */
    private int versionCode;
    /** app描述 */
    private String description;

    /**
     * id is read with getLong so it can hold values beyond the int range, and versionCode with
     * getInt. The other four fields are read as strings.
     */
    public AppAdInfo(JSONObject obj) {
        id = JsonParserUtil.getLong(StringDecoder.decode(new byte[] {}, 242), obj);
        name = JsonParserUtil.getString(StringDecoder2.client(new byte[] {}, 226), obj);
        appPackage = JsonParserUtil.getString(StringDecoder2.client(new byte[] {}, 110), obj);
        iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[] {}, 101), obj);
        versionCode = JsonParserUtil.getInt(StringDecoder2.client(new byte[] {}, 116), obj);
        description = JsonParserUtil.getString(StringDecoder2.client(new byte[] {}, 131), obj);
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * id and versionCode are appended as bare numbers. description is the only string field
     * appended without surrounding quote characters.
     */
    @Override
    public String toString() {
        return StringDecoder2.client(new byte[] {}, 246) + id + StringDecoder.decode(new byte[] {}, 178) + name + '\'' + StringDecoder.decode(new byte[] {}, 5) + appPackage
                + '\'' + StringDecoder2.client(new byte[] {}, 59) + iconUrl + '\'' + StringDecoder.decode(new byte[] {}, 197) + versionCode
                + StringDecoder2.client(new byte[] {}, 25) + description + '}';
    }
}
