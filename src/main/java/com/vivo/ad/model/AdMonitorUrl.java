/*
 * Wraps one tracking link from server JSON together with its type and level. Instances compare by
 * level, so sorting a list of them puts lower levels first.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import guard.runtime.core.text.strings.StringDecoder;
import guard.runtime.core.text.strings.StringDecoder2;

/**
 * 服务端返回的monitorUrl，按level排序
 */
public class AdMonitorUrl implements Comparable<AdMonitorUrl>, Serializable {
    /** 追踪链接类型 */
    private int type;
    /** 上报等级 */
    private int level;
    private String url;

    public AdMonitorUrl(JSONObject info) {
        type = JsonParserUtil.getInt(StringDecoder2.client(new byte[] {}, 199), info);
        level = JsonParserUtil.getInt(StringDecoder2.client(new byte[] {}, 105), info);
        url = JsonParserUtil.getString(StringDecoder.decode(new byte[] {}, 149), info);
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints type and level, then the url in quotes, between decoded labels.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[] {}, 93) + type + StringDecoder2.client(new byte[] {}, 200) + level + '\'' + StringDecoder2.client(new byte[] {}, 46)
                + url + '\'' + '}';
    }

    /**
     * Returns the level difference, so its sign gives ascending order. For example, levels 1 and 3
     * give -2, placing level 1 first. Equal levels give 0 whatever the type or url, so those
     * fields never break ties.
     */
    @Override
    public int compareTo(AdMonitorUrl o) {
        return getLevel() - o.getLevel();
    }
}
