/*
 * Holds a plugin's descriptive fields and converts them to and from a flat string map. readFromMap
 * copies each non-empty entry into its field, writeToMap puts each non-empty field back, and tags
 * travel as a single joined string through joinTags and splitTags. resolveName and resolveLabel
 * ask PluginCache to prefer values from the parent named by parentId, so they depend on that
 * parent having been registered under a token equal to that id.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import shield.strings.runtime.codec.decoder.StringDecoder;
import shield.strings.runtime.codec.decoder.StringDecoder2;

public class PluginInfo {

    /**
     * This plugin's key in PluginCache. PluginDetail falls back to it for its id when parentId is
     * empty.
     */
    public String token;
    /**
     * A non-empty value marks a child plugin, and the value is looked up as a token in
     * PluginCache.
     */
    public String parentId;
    public String appId;
    public String packageName;
    public String name;
    public String iconUrl;
    public String label;
    public String description;
    public String subtitle;
    public String extra;
    public ArrayList<String> tags;
    public String title;
    public String summary;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setParentId(String id) {
        this.parentId = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconUrl(String url) {
	// Empty urls are ignored, so this setter can never clear an existing iconUrl.
	if (TextUtils.isEmpty(url)) {
	    return;
	}
        this.iconUrl = url;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAppId(String id) {
        this.appId = id;
    }

    /**
     * Fields whose key is missing or empty keep their current values, so this method fills in data
     * rather than resetting dataInfo. A null or empty map changes nothing.
     */
    public static void readFromMap(Map<String, String> values, PluginInfo dataInfo) {
        if (values == null || values.size() <= 0) {
            return;
        }
        String tmp;
        tmp = values.get(StringDecoder.decode(new byte[]{}, 95));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setToken(tmp);
        }

        tmp = values.get(StringDecoder.decode(new byte[]{}, 137));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setParentId(tmp);
        }

        tmp = values.get(StringDecoder.decode(new byte[]{}, 65));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setAppId(tmp);
        }

        tmp = values.get(StringDecoder2.client(new byte[]{}, 97));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setPackageName(tmp);
        }

        tmp = values.get(StringDecoder.decode(new byte[]{}, 156));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setName(tmp);
        }

        tmp = values.get(StringDecoder.decode(new byte[]{}, 247));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setIconUrl(tmp);
        }

        tmp = values.get(StringDecoder.decode(new byte[]{}, 186));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setLabel(tmp);
        }

        tmp = values.get(StringDecoder2.client(new byte[]{}, 110));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setDescription(tmp);
        }

        tmp = values.get(StringDecoder.decode(new byte[]{}, 185));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setTitle(tmp);
        }

        tmp = values.get(StringDecoder2.client(new byte[]{}, 215));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setSubtitle(tmp);
        }
        tmp = values.get(StringDecoder.decode(new byte[]{}, 113));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setExtra(tmp);
        }
        tmp = values.get(StringDecoder2.client(new byte[]{}, 252));
        if (!TextUtils.isEmpty(tmp)) {
            // Tags are set only when splitting leaves at least one non-empty piece. A value made
            // only of separators leaves tags unchanged.
            ArrayList<String> tags = splitTags(tmp);
            if (tags != null && tags.size() > 0) {
                dataInfo.setTags(tags);
            }
        }
        tmp = values.get(StringDecoder.decode(new byte[]{}, 105));
        if (!TextUtils.isEmpty(tmp)) {
            dataInfo.setSummary(tmp);
        }

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * Each non-empty tag is followed by the separator, so ["a", "b"] becomes a, separator, b,
     * separator, ending with a trailing separator. A null or empty list yields null, and a list of
     * only empty tags yields an empty string; writeToMap skips both.
     */
    private static String joinTags(ArrayList<String> tags) {
        if(tags == null || tags.size() <= 0 ) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            if(TextUtils.isEmpty(tag)) {
                continue;
            }
            sb.append(tag);
            sb.append(StringDecoder.decode(new byte[]{}, 74));
        }
        return sb.toString();
    }

    private static ArrayList<String> splitTags(String tagStr) {
        if (TextUtils.isEmpty(tagStr)) {
            return null;
        }
        ArrayList<String> tags = new ArrayList<String>();
        // split takes a regular expression. Empty pieces, such as those from doubled or leading
        // separators, are dropped here.
        String []arr = tagStr.split(StringDecoder2.client(new byte[]{}, 160));
        if (arr != null && arr.length > 0) {
            for(String tag : arr) {
                if(TextUtils.isEmpty(tag)) {
                    continue;
                }
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * Only non-empty fields are written and nothing is removed, so a key already in values stays
     * when its field is empty. A caller passing a fresh map gets exactly the fields that are set.
     */
    public void writeToMap(Map<String, String> values) {
        if (!TextUtils.isEmpty(token)) {
            values.put(StringDecoder2.client(new byte[]{}, 141), token);
        }

        if (!TextUtils.isEmpty(parentId)) {
            values.put(StringDecoder.decode(new byte[]{}, 70), parentId);
        }

        if (!TextUtils.isEmpty(appId)) {
            values.put(StringDecoder2.client(new byte[]{}, 83), appId);
        }

        if (!TextUtils.isEmpty(packageName)) {
            values.put(StringDecoder2.client(new byte[]{}, 49), packageName);
        }

        if (!TextUtils.isEmpty(name)) {
            values.put(StringDecoder2.client(new byte[]{}, 254), name);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            values.put(StringDecoder2.client(new byte[]{}, 188), iconUrl);
        }
        if (!TextUtils.isEmpty(label)) {
            values.put(StringDecoder2.client(new byte[]{}, 29), label);
        }
        if (!TextUtils.isEmpty(description)) {
            values.put(StringDecoder.decode(new byte[]{}, 42), description);
        }
        if (!TextUtils.isEmpty(title)) {
            values.put(StringDecoder.decode(new byte[]{}, 176), title);
        }

        if (!TextUtils.isEmpty(subtitle)) {
            values.put(StringDecoder2.client(new byte[]{}, 15), subtitle);
        }
        if (!TextUtils.isEmpty(extra)) {
            values.put(StringDecoder.decode(new byte[]{}, 51), extra);
        }

        // Tags are stored as one joined string because the map holds only strings.
        String tagStr = joinTags(tags);
        if (!TextUtils.isEmpty(tagStr)) {
            values.put(StringDecoder.decode(new byte[]{}, 216), tagStr);
        }

        if (!TextUtils.isEmpty(summary)) {
            values.put(StringDecoder.decode(new byte[]{}, 217), summary);
        }
    }

    /**
     * Uses the parent's name only when the parent is cached and its name is non-empty. Otherwise,
     * including when the parent has no name, this plugin's own name is returned. Only one level of
     * parent is checked.
     */
    public String resolveName() {
        // first, judge if this is the sub plugin
        if (!TextUtils.isEmpty(parentId)) {
            PluginInfo tmpInfo = PluginCache.getInstance().getPluginByKey(parentId);
            if (tmpInfo != null) {
                String tmp = tmpInfo.getName();
                if (!TextUtils.isEmpty(tmp)) {
                    return tmp;
                }
            }
        }
        return name;
    }

    /**
     * Unlike resolveName, this recurses, so a grandparent's label wins over a parent's. The label
     * at the top of the cached chain is returned even when it is empty or null.
     */
    public String resolveLabel() {
        // first, judge if this is the sub plugin
        if (!TextUtils.isEmpty(parentId)) {
            PluginInfo tmpInfo = PluginCache.getInstance().getPluginByKey(parentId);
            if (tmpInfo != null) {
                return tmpInfo.resolveLabel();
            }
        }
        return label;
    }
}
