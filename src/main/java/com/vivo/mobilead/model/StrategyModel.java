/*
 * Parses the strategy JSON once, in the constructor, into lookup maps. A null JSON or a missing
 * key leaves the matching map empty and reqCtl at -1. After construction, only the public
 * splashBtnMap can still be changed by other code. Lookups return null for positions or ad types
 * the server did not send.
 */
package com.vivo.mobilead.model;

import com.vivo.ad.model.PositionUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The server's strategy: the sources of each media position, the union timeouts, the report switches.
 */
public class StrategyModel {
    /**
     * Maps a position id to its units keyed by sourceType; a later unit with the same sourceType
     * replaces the earlier one.
     */
    private final HashMap<String, HashMap<Integer, PositionUnit>> positions = new HashMap<>();
    private final HashMap<Integer, Integer> timeouts = new HashMap<>();
    private final java.util.HashSet<String> biddingPositions = new java.util.HashSet<>();
    private int reqCtl = -1;
    /** The splash buttons' style by ad type, then by the button's kind. */
    public final HashMap<Integer, HashMap<String, com.vivo.ad.model.SplashBtnConfig>> splashBtnMap = new HashMap<>();

    public StrategyModel(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject units = json.optJSONObject("positions");
        if (units != null) {
            JSONArray names = units.names();
            // names() returns null for an empty JSON object, hence the null check in each loop
            // condition.
            for (int i = 0; names != null && i < names.length(); i++) {
                String posId = names.optString(i);
                JSONArray array = units.optJSONArray(posId);
                HashMap<Integer, PositionUnit> map = new HashMap<>();
                for (int j = 0; array != null && j < array.length(); j++) {
                    PositionUnit unit = new PositionUnit(array.optJSONObject(j));
                    map.put(unit.sourceType, unit);
                }
                positions.put(posId, map);
            }
        }
        JSONObject times = json.optJSONObject("timeouts");
        if (times != null) {
            JSONArray names = times.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String type = names.optString(i);
                // Keys must be decimal ad types: a key such as "3" with value 5000 makes
                // getTimeout(3) return 5000. A non-numeric key throws NumberFormatException out of
                // the constructor, and a non-numeric value becomes 0 through optInt.
                timeouts.put(Integer.parseInt(type), times.optInt(type));
            }
        }
        JSONArray bidding = json.optJSONArray("biddingPositions");
        for (int i = 0; bidding != null && i < bidding.length(); i++) {
            biddingPositions.add(bidding.optString(i));
        }
        // -1 when the key is missing or its value is not a number.
        reqCtl = json.optInt("reqCtl", -1);
        JSONObject buttons = json.optJSONObject("splashBtn");
        JSONArray types = buttons == null ? null : buttons.names();
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject kinds = buttons.optJSONObject(types.optString(i));
            JSONArray names = kinds == null ? null : kinds.names();
            HashMap<String, com.vivo.ad.model.SplashBtnConfig> map = new HashMap<>();
            for (int j = 0; names != null && j < names.length(); j++) {
                map.put(names.optString(j), new com.vivo.ad.model.SplashBtnConfig(kinds.optJSONObject(names.optString(j))));
            }
            // The same parseInt rule applies to these keys; a type whose value is not an object
            // still gets an empty map.
            splashBtnMap.put(Integer.parseInt(types.optString(i)), map);
        }
    }

    public HashMap<Integer, PositionUnit> getPositionUnits(String posId) {
        return positions.get(posId);
    }

    /** A position whose sources bid with the vivo server instead of the waterfall. */
    public boolean isBidding(String posId) {
        return biddingPositions.contains(posId);
    }

    /**
     * Returns null for ad types the server gave no timeout for, so unboxing the result straight
     * into an int would throw.
     */
    public Integer getTimeout(int adType) {
        return timeouts.get(adType);
    }

    public int getReqCtl() {
        return reqCtl;
    }
}
