/*
 * Holds one upgrade entry and converts it to and from a JSON string, with compareTo ordering
 * entries by versionCode. toJson returns an empty string instead of throwing, and fromJson returns
 * null instead of throwing, so callers must check for both results. toString wraps the toJson
 * output.
 */
package com.vivo.unionsdk.upgrade.info;

import org.json.JSONObject;

import encrypted.strings.runtime.codec.decode.StringDecoder;
import encrypted.strings.runtime.codec.decode.StringDecoder2;

public class UpgradeInfo implements Comparable<UpgradeInfo> {
    public int fileSize;
    public boolean forceUpdate;
    public String packageName;
    public int type;
    public int versionCode;
    public String downloadUrl;
    public String title;

    /**
     * Each field is written in its own try, and the first failure returns "" for the whole object,
     * so a partly filled JSON is never returned. A null info fails on the first field read and
     * also yields "".
     */
    public static String toJson(UpgradeInfo info) {
        JSONObject object;
        try {
            object = new JSONObject();
        } catch (Exception e) {
            return "";
        }
        String packageNameKey = StringDecoder.decode(new byte[]{}, 195);
        try {
            object.put(packageNameKey, info.packageName);
        } catch (Exception e) {
            return "";
        }
        String versionCodeKey = StringDecoder.decode(new byte[]{}, 5);
        try {
            object.put(versionCodeKey, info.versionCode);
        } catch (Exception e) {
            return "";
        }
        String typeKey = StringDecoder.decode(new byte[]{}, 79);
        try {
            object.put(typeKey, info.type);
        } catch (Exception e) {
            return "";
        }
        String downloadUrlKey = StringDecoder2.decode(new byte[]{}, 193);
        try {
            object.put(downloadUrlKey, info.downloadUrl);
        } catch (Exception e) {
            return "";
        }
        String titleKey = StringDecoder2.decode(new byte[]{}, 172);
        try {
            object.put(titleKey, info.title);
        } catch (Exception e) {
            return "";
        }
        String fileSizeKey = StringDecoder.decode(new byte[]{}, 80);
        try {
            object.put(fileSizeKey, info.fileSize);
        } catch (Exception e) {
            return "";
        }
        String forceUpdateKey = StringDecoder.decode(new byte[]{}, 83);
        try {
            object.put(forceUpdateKey, info.forceUpdate);
            // The JSON text is produced only after all seven fields were written.
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int compareTo(UpgradeInfo info) {
        // A null argument sorts below any instance.
        if (info == null) {
            return 1;
        }
        // The sign follows the version difference, e.g. versions 7 and 5 give 2, so the newer
        // entry sorts later.
        return this.versionCode - info.versionCode;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 50) + toJson(this) + StringDecoder2.decode(new byte[]{}, 81);
    }

    /**
     * Every field is required: a missing key, a wrong type or an unparsable string makes the
     * getter throw, and the catch turns any such error into null rather than a partly filled
     * object.
     */
    public static UpgradeInfo fromJson(String str) {
        try {
            UpgradeInfo info = new UpgradeInfo();
            JSONObject object = new JSONObject(str);
            info.packageName = object.getString(StringDecoder2.decode(new byte[]{}, 139));
            info.versionCode = object.getInt(StringDecoder.decode(new byte[]{}, 163));
            info.type = object.getInt(StringDecoder.decode(new byte[]{}, 95));
            info.downloadUrl = object.getString(StringDecoder.decode(new byte[]{}, 255));
            info.title = object.getString(StringDecoder.decode(new byte[]{}, 103));
            info.fileSize = object.getInt(StringDecoder.decode(new byte[]{}, 186));
            info.forceUpdate = object.getBoolean(StringDecoder.decode(new byte[]{}, 59));
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
