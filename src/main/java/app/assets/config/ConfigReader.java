/*
 * Reads each comma-separated asset name into one string entry, keeping the order of the names. The
 * three named read methods all delegate to readList, so they behave the same.
 */
package app.assets.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a list of config entries: the given names are asset files (comma-separated), each file one entry.
 */
public final class ConfigReader {

    public static List<String> readList(Context context, String names) {
        List<String> entries = new ArrayList<>();
        // A null context or an empty name list returns an empty, mutable list rather than null.
        if (context == null || TextUtils.isEmpty(names)) {
            return entries;
        }
        // Each name is trimmed first, so "a.json, b.json" reads the assets a.json and b.json.
        for (String name : names.split(",")) {
            String entry = AssetReader.readAsset(name.trim(), context);
            // Assets that read back null or empty are skipped, so the list can be shorter than the
            // number of names.
            if (!TextUtils.isEmpty(entry)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    public static List<String> readConfigList(Context context, String names) {
        return readList(context, names);
    }

    public static List<String> readAgents(Context context, String names) {
        return readList(context, names);
    }

    public static List<String> loadConfigs(Context context, String names) {
        return readList(context, names);
    }
}
