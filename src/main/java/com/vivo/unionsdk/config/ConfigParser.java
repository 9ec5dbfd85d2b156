/*
 * Turns a config response into a flat key/value map of strings. parseData goes down one level into
 * a nested object, parses a string field there as a second JSON document, and copies each of that
 * document's top-level entries into a map wrapped in a DataResponse.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {

    /**
     * The context is accepted but not kept.
     */
    public ConfigParser(Context context) {
    }

    @Override
    public DataResponse parseData(JSONObject json) throws JSONException {
        json = json.getJSONObject(StringDecoder2.decode(new byte[]{}, 189));
        // The payload arrives as JSON text inside a string field, so it has to be parsed again
        // before its keys can be read.
        json = new JSONObject(json.getString(StringDecoder.decode(new byte[]{}, 110)));

        Map<String, String> map = new HashMap<>();
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            String value = json.getString(key);
            map.put(key, value);
        }
        DataResponse response = new DataResponse();
        response.setData(map);
        return response;
    }

}
