/*
 * Holds a bidding source type and a load parameter string, both read from JSON in the constructor
 * and exposed read-only; unlike the neighboring models it is not Serializable.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import decoding.decoding.decoding.strings.strings.StringDecoder;
import decoding.decoding.decoding.strings.strings.StringDecoder2;

public class IntegrationBiddingInfo {
    private int sourceType;
    private String loadParam;

    public IntegrationBiddingInfo(JSONObject jsonObject) {
        this.sourceType = JsonParserUtil.getInt(StringDecoder.timer(new byte[]{}, 58), jsonObject);
        this.loadParam = JsonParserUtil.getString(StringDecoder2.client(new byte[]{}, 86), jsonObject);
    }

    public String getLoadParam() {
        return loadParam;
    }

    public int getSourceType() {
        return sourceType;
    }
}
