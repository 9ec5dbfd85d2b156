/*
 * Puts a key into a JSONObject, logging instead of throwing.
 */
package com.vivo.mobilead.util;

import app.assets.config.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts values into JSON without throwing.
 */
public class JsonUtil {

    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            // The object is left unchanged, and the log names the key.
            Logger.e(JsonUtil.class.getSimpleName(), "put " + key + ": " + e.getMessage());
        }
    }
}
