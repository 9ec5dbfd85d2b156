/*
 * Parses an ad's call-to-action settings from JSON. These cover whether it can be used, the
 * animation URL, the numeric type and layout, and whether a plain click still counts. They also
 * include optional button, click and slide areas and trigger thresholds. The type number drives
 * isSlideType, isShakeType and isWipeType; callers read the rest through getters.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An ad's interactive call-to-action: its animation file, its type (1-2 slide, 3-4 and 7 shake or twist,
 * 5-6 click only, 8 wipe), its areas and thresholds.
 */
public class ActiveButton implements Serializable {
    private boolean usable;
    private String url;
    private int type;
    private int layout;
    private boolean allowClick;
    private AreaSize buttonArea;
    private AreaSize clickArea;
    private AreaSize slideArea;
    private TriggerThreshold triggerThreshold;

    public ActiveButton(JSONObject json) {
        // Missing keys make the button unusable (false) and give type and layout 0, which no type
        // check matches.
        usable = json.optBoolean("usable");
        url = json.optString("url");
        type = json.optInt("type");
        layout = json.optInt("layout");
        // Defaults to true, so without the key a plain click is accepted.
        allowClick = json.optBoolean("allowClick", true);
        JSONObject object = json.optJSONObject("buttonArea");
        // Each area and the thresholds are built only when their object is present, and stay null
        // otherwise.
        buttonArea = object == null ? null : new AreaSize(object);
        object = json.optJSONObject("clickArea");
        clickArea = object == null ? null : new AreaSize(object);
        object = json.optJSONObject("slideArea");
        slideArea = object == null ? null : new AreaSize(object);
        object = json.optJSONObject("triggerThreshold");
        triggerThreshold = object == null ? null : new TriggerThreshold(object);
    }

    public boolean isUsable() {
        return usable;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getLayout() {
        return layout;
    }

    public boolean allowClick() {
        return allowClick;
    }

    public AreaSize getButtonArea() {
        return buttonArea;
    }

    public AreaSize getClickArea() {
        return clickArea;
    }

    public AreaSize getSlideArea() {
        return slideArea;
    }

    public TriggerThreshold getTriggerThreshold() {
        return triggerThreshold;
    }

    public boolean isSlideType() {
        // Types 5 and 6 match none of the three checks, and neither do 0 or any unlisted number.
        return type == 1 || type == 2;
    }

    public boolean isShakeType() {
        return type == 3 || type == 4 || type == 7;
    }

    public boolean isWipeType() {
        return type == 8;
    }
}
