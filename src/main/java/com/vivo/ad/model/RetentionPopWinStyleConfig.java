/*
 * Holds the settings of one retention pop-up, read from the server's JSON: the behaviour code that
 * triggers it and a prefix for its award hint. Both can be changed afterwards through setters.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One of the ad's "stay" pop-ups: what user action triggers it.
 */
public class RetentionPopWinStyleConfig implements Serializable {
    private int triggeringBehavior;
    private String awardHintPrefix;

    public RetentionPopWinStyleConfig(JSONObject json) {
        // A missing key gives 0 for the behaviour and an empty string for the prefix.
        triggeringBehavior = json.optInt("triggeringBehavior");
        awardHintPrefix = json.optString("awardHintPrefix");
    }

    public int getTriggeringBehavior() {
        return triggeringBehavior;
    }

    public void setTriggeringBehavior(int triggeringBehavior) {
        this.triggeringBehavior = triggeringBehavior;
    }

    public String getAwardHintPrefix() {
        return awardHintPrefix;
    }

    public void setAwardHintPrefix(String awardHintPrefix) {
        this.awardHintPrefix = awardHintPrefix;
    }
}
