/*
 * Turns JSON object text into a flat map of each top-level key to its value as a string. Null
 * input, or text that does not parse as a JSON object, gives back an empty map; a parse failure
 * only prints its stack trace.
 */
package app.config.remote;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置解析：JSON 对象的每个键值对转为字符串表
 */
public class RemoteConfig {

    public static HashMap<String, String> parseJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
