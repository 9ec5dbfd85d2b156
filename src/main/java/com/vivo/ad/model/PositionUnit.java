package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * One source of a media position in the server's strategy: its own position id, priority and show factor.
 */
public class PositionUnit {
    public int sourceType;
    public String posId;
    public int priority;
    public float showFactor;

    public PositionUnit(JSONObject json) {
        sourceType = json.optInt("sourceType");
        posId = json.optString("posId");
        priority = json.optInt("priority");
        showFactor = (float) json.optDouble("showFactor", 1d);
    }
}
