package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The deeplink into a native app.
 */
public class NormalDeeplink extends Deeplink {

    public NormalDeeplink(JSONObject json) {
        super(json);
    }
}
