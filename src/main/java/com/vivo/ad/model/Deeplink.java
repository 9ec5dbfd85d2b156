package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A link that opens an installed app; status 1 when the server asks the SDK to use it.
 */
public class Deeplink implements Serializable {
    private String url;
    private int status;

    public Deeplink(JSONObject json) {
        url = json.optString("url");
        status = json.optInt("status");
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
