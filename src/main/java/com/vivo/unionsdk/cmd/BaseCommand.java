/*
 * Carries an integer command key and a map of string parameters, and turns the map into a JSON
 * object string and back. Every way of adding parameters goes through addParam, so null keys are
 * dropped and null values become empty strings.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// A command between the game's SDK and the service app: a key and its string params, sent as JSON.
public class BaseCommand {
    private final int commandKey;
    private final Map<String, String> params = new HashMap<>();

    /**
     * A command built without a key gets key 0.
     */
    public BaseCommand() {
        this(0);
    }

    public BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    /**
     * A key seen again overwrites its earlier value.
     */
    public void addParam(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
    }

    public void setParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * All values are strings, so each field in the JSON is a string.
     */
    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    /**
     * Adds to the existing params without clearing them first, and JSON keys overwrite matching
     * keys already present.
     */
    public void readJsonArg(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                addParam(key, object.optString(key));
            }
        } catch (JSONException e) {
            // an unreadable argument leaves the params empty
        }
    }

    @Override
    public String toString() {
        // For example, RequestParams with param a=b prints as RequestParams(50201){a=b}.
        return getClass().getSimpleName() + "(" + commandKey + ")" + params;
    }
}
