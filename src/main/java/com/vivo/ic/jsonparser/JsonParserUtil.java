/*
 * Null-tolerant getters over org.json's opt methods. Each returns a fallback (empty string, zero,
 * false, null or an empty list) when the object or key is null, and otherwise hands off to the opt
 * call, which also gives the fallback for an absent key or a value it cannot convert.
 * getStringArray builds on getJSONArray.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads typed values out of a server JSON object; a missing or unreadable key gives the type's empty value.
 */
public class JsonParserUtil {

    /**
     * Checks has and isNull first so that a JSON null never reaches optString; a missing key or a
     * null value both give "".
     */
    public static String getString(String key, JSONObject object) {
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static int getInt(String key, JSONObject object) {
        return object == null || key == null ? 0 : object.optInt(key, 0);
    }

    public static int getInt(String key, JSONObject object, int def) {
        return object == null || key == null ? def : object.optInt(key, def);
    }

    public static long getLong(String key, JSONObject object) {
        return object == null || key == null ? 0L : object.optLong(key, 0L);
    }

    public static long getLong(String key, JSONObject object, long def) {
        return object == null || key == null ? def : object.optLong(key, def);
    }

    public static float getFloat(String key, JSONObject object) {
        // optDouble reads the value as a double and the cast narrows it, so 0.1 comes back as the
        // nearest float; optDouble also converts a numeric string such as "2.5".
        return object == null || key == null ? 0f : (float) object.optDouble(key, 0d);
    }

    public static float getFloat(String key, JSONObject object, float def) {
        return object == null || key == null ? def : (float) object.optDouble(key, def);
    }

    public static boolean getBoolean(String key, JSONObject object) {
        // Short-circuits to false for a null object or key before optBoolean is called.
        return object != null && key != null && object.optBoolean(key, false);
    }

    public static JSONObject getObject(String key, JSONObject object) {
        return object == null || key == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject object) {
        return object == null || key == null ? null : object.optJSONArray(key);
    }

    /**
     * Never returns null: an absent or non-array key gives an empty list, and each element goes
     * through optString, so the number 3 becomes "3".
     */
    public static List<String> getStringArray(String key, JSONObject object) {
        List<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(key, object);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
