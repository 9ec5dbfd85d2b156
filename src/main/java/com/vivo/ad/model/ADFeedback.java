/*
 * Parses one feedback reason from JSON into final fields. Its sub-reasons are built by calling the
 * same constructor on each child object, so a tree of any depth comes out in one pass.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One reason the user can give in an ad's feedback, with its sub-reasons.
 */
public class ADFeedback implements Serializable {
    private final String id;
    private final String name;
    private final String desc;
    private final String icon;
    private final ArrayList<ADFeedback> children = new ArrayList<>();

    public ADFeedback(JSONObject json) {
        // optString gives an empty string, not null, for a missing key.
        id = json.optString("id");
        name = json.optString("name");
        desc = json.optString("desc");
        icon = json.optString("icon");
        JSONArray array = json.optJSONArray("children");
        // A missing children array leaves the list empty; entries that are not objects are
        // skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject child = array.optJSONObject(i);
            if (child != null) {
                children.add(new ADFeedback(child));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the live list, which is empty for a leaf and never null.
     */
    public ArrayList<ADFeedback> getChildren() {
        return children;
    }
}
