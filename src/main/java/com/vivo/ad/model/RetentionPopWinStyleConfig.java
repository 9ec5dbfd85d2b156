package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One of the ad's "stay" pop-ups: what user action triggers it.
 */
public class RetentionPopWinStyleConfig implements Serializable {
    private final int triggeringBehavior;

    public RetentionPopWinStyleConfig(JSONObject json) {
        triggeringBehavior = json.optInt("triggeringBehavior");
    }

    public int getTriggeringBehavior() {
        return triggeringBehavior;
    }
}
