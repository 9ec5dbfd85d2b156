/*
 * Turns a reply's JSON into a DataResponse; subclasses can return true from ignorResultCodeCheck
 * to opt out of the result-code check.
 */
package com.vivo.unionsdk.network;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataParser {
    public abstract DataResponse parseData(JSONObject json) throws JSONException;

    public boolean ignorResultCodeCheck() {
        return false;
    }
}
