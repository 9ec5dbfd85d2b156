/*
 * Builds an in-memory settings tree from a JSON text that comes either from a bundled app asset or
 * from the text of an element inside an XML file in the app's private files directory. load reads
 * the asset first and falls back to the XML source. parse2 turns a text into a RemoteConfig
 * through parseJson, which fills the section, item and group lists through each element's own
 * parseFrom. The static version field is shared by every instance and is overwritten by whichever
 * parse last finds a version entry. findOption then looks a value up by section name and entry
 * label, both compared case-insensitively.
 */
package app.promo.splash;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import app.util.device.JsonUtils;
import app.sdk.data.common.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class RemoteConfig {

    /**
     * Static, so every instance reports the same value; it stays empty until a parse finds the
     * nested version object, and it keeps its last value across later loads.
     */
    public static String version = "";
    /**
     * Set by parse2 only after parseJson succeeds, so it holds the exact text this config was
     * built from.
     */
    public String source;
    public final ConfigSectionList sections = new ConfigSectionList();
    public final ConfigItemList items = new ConfigItemList();
    public final ConfigGroupList groups = new ConfigGroupList();
    /**
     * Stays false unless the JSON carries the flag key with the integer value 1.
     */
    public boolean enabled = false;

    public RemoteConfig() {
        StringDecoder.decode(new byte[]{}, 97);
    }

    /**
     * Traced cases: an enabled asset config is returned and the XML file is never read. A missing
     * or disabled asset with a parsable XML text returns the XML config. If both fail, the asset
     * result is returned, which may be a disabled config or null.
     */
    public static RemoteConfig load(@NonNull Context context) {
        // The bundled asset wins when it is enabled; otherwise the stored XML is tried
        RemoteConfig res = parse2(readAsset(context));
        if(res == null || !res.enabled) {
            RemoteConfig fromXml = parse2(readXml(context));
            return fromXml != null ? fromXml : res;
        }
        return res;
    }
    /**
     * Returns null for null or empty text, and also when parseJson reports false. That happens
     * whenever any of the three lists is absent or empty, so a partly filled config is dropped
     * rather than returned.
     */
    public static RemoteConfig parse2(String data){
        if (TextUtils.isEmpty(data)) return null;
        RemoteConfig config = new RemoteConfig();
        if (config.parseJson(data)) {
            config.source = data;
            return config;
        }
        return null;
    }

    /**
     * Returns the text content of the first element with the looked-up tag. A missing file,
     * unparsable XML or any other exception, as well as an absent element, all yield null.
     */
    public static String readXml(@NonNull Context context) {
        String configPath = context.getFilesDir().getAbsolutePath() + File.separator
                + StringDecryptor.decode(new byte[]{}, 122);

        File configFile = new File(configPath);
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream inputStream = new FileInputStream(configFile);

            // item(0) picks the first matching element in document order; getElementsByTagName
            // searches all descendants of the root, not just its direct children.
            Element rootNode = (Element) docBuilderFactory.newDocumentBuilder().parse(inputStream).getDocumentElement()
                    .getElementsByTagName(StringDecryptor.decode(new byte[]{}, 180)).item(0);
            if (rootNode != null) {
                return rootNode.getTextContent();
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * The asset root is listed first so that a missing asset returns null instead of reaching
     * open, which would throw. Read errors are logged and also give null.
     */
    public static String readAsset(@NonNull Context context) {
        String fileName = StringDecryptor.decode(new byte[]{}, 234);
        try {
            boolean isExist = false;
            String[] assetFiles = context.getAssets().list("");

            if (assetFiles != null) {
                for (String assetFile : assetFiles) {
                    if (assetFile.equals(fileName)) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (isExist) {
                InputStream dataIn = context.getAssets().open(fileName);
                // Read file and convert to String
                byte[] data = new byte[dataIn.available()];
                dataIn.read(data);
                dataIn.close();

                return new String(data, StandardCharsets.UTF_8);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Clears earlier content so a second parse replaces rather than appends. Elements that are not
     * JSON objects are logged and skipped. The result depends only on the array length: an array
     * of two non-object elements returns true with an empty list.
     */
    public final boolean parseSections(JSONArray list){
        sections.clear();
        for (int i=0; i<list.length(); i++){
            try{
                ConfigSection section = new ConfigSection();
                if (section.parseFrom(list.getJSONObject(i))){
                    sections.add(section);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return list.length()>0;
    }

    /**
     * Same pattern as parseSections: the list is cleared, bad elements are skipped, and the result
     * is true for any non-empty array.
     */
    public final boolean parseItems(JSONArray list){
        items.clear();
        for (int i=0; i<list.length(); i++){
            try{
                ConfigItem item = new ConfigItem();
                if (item.parseFrom(list.getJSONObject(i))){
                    items.add(item);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return list.length()>0;
    }

    /**
     * Same pattern again for groups. ConfigGroup.parseFrom always returns true, so every object
     * element is added.
     */
    public final boolean parseGroups(JSONArray list){
        groups.clear();
        for (int i=0; i<list.length(); i++){
            try{
                ConfigGroup group = new ConfigGroup();
                if (group.parseFrom(list.getJSONObject(i))){
                    groups.add(group);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return list.length()>0;
    }

    public ConfigSectionList getSections() {
        return sections;
    }

    /**
     * Null sections are skipped. Only the first section whose name matches decides the result: if
     * it lacks the label, null is returned even when a later section with the same name has it.
     */
    public ConfigValue findOption(String name, String type){
        if (sections.size()<=0 ||
                TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) return null;
        for (int j= 0; j<sections.size(); j++){
            if (sections.get(j) != null) {
                String sectionName = ConfigSection.getSectionName(sections.get(j));
                if (sectionName.toLowerCase().equals(name.toLowerCase())) {
                    return sections.get(j).findEntry(type);
                }
            }
        }

        return null;
    }

    public String getSource() {
        return source;
    }

    public String getVersion(){
        return version;
    }

    /**
     * A JSONException stops the remaining steps but keeps the flags already set. The method
     * returns true only when all three lists were present and non-empty. For example, with
     * sections and items but no groups it returns false, and parse2 discards the config.
     */
    public final boolean parseJson(String jsonText){
        boolean hasSection = false;
        boolean hasItems = false;
        boolean hasGroups = false;
        try {
            JSONObject json = new JSONObject(jsonText);
            if (json.has(StringDecryptor.decode(new byte[]{}, 58))){
                JSONArray list = json.getJSONArray(StringDecoder.decode(new byte[]{}, 40));
                hasSection = parseSections(list);
            }
            if (json.has(StringDecoder.decode(new byte[]{}, 172))){
                JSONArray list = json.getJSONArray(StringDecryptor.decode(new byte[]{}, 204));
                hasItems = parseItems(list);
            }
            if (json.has(StringDecoder.decode(new byte[]{}, 24))){
                JSONArray list = json.getJSONArray(StringDecoder.decode(new byte[]{}, 4));
                hasGroups = parseGroups(list);
            }
            // Values such as 0 or 2 leave enabled false. A non-numeric value throws, which skips
            // the version step that follows.
            if (json.has(StringDecryptor.decode(new byte[]{}, 83)))
                enabled = (json.getInt(StringDecoder.decode(new byte[]{}, 125)) == 1);
            if (json.has(StringDecoder.decode(new byte[]{}, 92)))
                json.getString(StringDecoder.decode(new byte[]{}, 49));
            if (json.has(StringDecryptor.decode(new byte[]{}, 195)))
                json.getString(StringDecoder.decode(new byte[]{}, 95));
            if (json.has(StringDecoder.decode(new byte[]{}, 85)))
                json.getString(StringDecryptor.decode(new byte[]{}, 217));
            // This value is itself a JSON text. The inner object is parsed and optString gives an
            // empty string when its key is missing. Invalid inner JSON throws into the catch below
            // and leaves version unchanged.
            if (json.has(StringDecryptor.decode(new byte[]{}, 105))) {
                String response = json.getString(StringDecoder.decode(new byte[]{}, 112));
                if(!TextUtils.isEmpty(response))
                    version = new JSONObject(response).optString(StringDecryptor.decode(new byte[]{}, 137));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return hasSection && hasItems && hasGroups;
    }

    public static class ConfigGroupList extends ArrayList<ConfigGroup> {
    }

    /**
     * Holds the string tags and integer ids of one group.
     */
    public static class ConfigGroup{
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> tags = new ArrayList<>();

        /**
         * The tag array is required: if it is missing, the exception is logged and nothing further
         * is read. Ids are read only when their key exists. Either list may end up partly filled,
         * yet true is always returned.
         */
        public boolean parseFrom(JSONObject json){

            JsonUtils.getString(json, StringDecryptor.decode(new byte[]{}, 116), "");
            try {
                JSONArray tagList = json.getJSONArray(StringDecoder.decode(new byte[]{35, 74, 46, 93}, 80));
                for (int i=0; i<tagList.length(); i++){
                    tags.add(tagList.getString(i));
                }
                if (json.has(StringDecoder.decode(new byte[]{}, 172))){
                    JSONArray idList = json.getJSONArray(StringDecryptor.decode(new byte[]{}, 155));
                    for (int i=0; i<idList.length(); i++){
                        ids.add(idList.getInt(i));
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            return true;
        }
    }

    public static class ConfigSectionList extends ArrayList<ConfigSection> {
    }

    /**
     * A named section holding the ConfigValue entries parsed from its entry array.
     */
    public static class ConfigSection{
        public String sectionName;
        public final ArrayList<ConfigValue> entries = new ArrayList<>();

        public static String getSectionName(ConfigSection section) {
            return section.sectionName;
        }

        /**
         * Returns true whenever the entry key exists, even if reading that array then fails, so
         * such a section is kept with no entries. A section without the key is rejected.
         */
        public boolean parseFrom(JSONObject json){
            sectionName = JsonUtils.getString(json, StringDecoder.decode(new byte[]{}, 200), "");
            JsonUtils.getString(json, StringDecoder.decode(new byte[]{}, 254), "");
            JsonUtils.getString(json, StringDecoder.decode(new byte[]{}, 113), "");
            if (json.has(StringDecoder.decode(new byte[]{}, 212))){
                try{
                    JSONArray list = json.getJSONArray(StringDecryptor.decode(new byte[]{}, 57));
                    parseEntries(list);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public void parseEntries(JSONArray list){
            for (int i=0; i<list.length(); i++){
                try{
                    ConfigValue item = new ConfigValue();
                    // The tag is set before parsing so that each entry records the name of the
                    // section that owns it.
                    ConfigValue.setTag(item, sectionName);
                    if (item.parseFrom(list.getJSONObject(i))){
                        entries.add(item);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }

        public ArrayList<ConfigValue> getEntries() {
            return entries;
        }

        /**
         * Linear scan that returns the first entry whose label matches ignoring case. An empty
         * list or no match gives null.
         */
        public ConfigValue findEntry(String label){
            if (entries.size()>0){
                for (int i=0; i<entries.size(); i++){
                    ConfigValue entry = entries.get(i);
                    if (ConfigValue.getLabel(entry).equalsIgnoreCase(label)) return entry;
                }
            }
            return null;
        }
    }

    public static class ConfigValue{
        public String summary;
        public String kind;
        public String value;
        public int order;
        public String tag;
        public String label;

        public static String getLabel(ConfigValue configValue) {
            return configValue.label;
        }

        public static String setTag(ConfigValue s, String tag) {
            s.tag = tag;
            return tag;
        }

        public String getType() {
            return kind;
        }

        public String getSummary() {
            return summary;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public int getOrder() {
            return order;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Always returns true. Missing keys take the defaults passed here: empty strings for the
         * text fields and -1 for order.
         */
        public boolean parseFrom(JSONObject json){
            label = JsonUtils.getString(json, StringDecryptor.decode(new byte[]{}, 124), "");
            kind = JsonUtils.getString(json, StringDecoder.decode(new byte[]{}, 181), "");
            JsonUtils.getString(json, StringDecoder.decode(new byte[]{}, 134), "");
            value = JsonUtils.getString(json, StringDecoder.decode(new byte[]{}, 210), "");
            JsonUtils.getInt(json, StringDecoder.decode(new byte[]{}, 131), -1);
            order = JsonUtils.getInt(json, StringDecoder.decode(new byte[]{}, 114), -1);
            summary = JsonUtils.getString(json, StringDecoder.decode(new byte[]{}, 242), "");
            return true;
        }
    }

    /**
     * List type used for RemoteConfig.items, filled by parseItems.
     */
    public class ConfigItemList extends ArrayList<ConfigItem> {
    }

    /**
     * One item whose fields are mirrored as strings into params, together with any pairs from its
     * optional nested object.
     */
    public static class ConfigItem {
        public String type;
        public String name;
        public int priority;
        public String key;
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;
        public String[] values = null;

        public String getType() {
            return type;
        }

        /**
         * Priority defaults to 100 when absent. params always receives key, type, name and
         * priority, the last turned into text, so 100 is stored as "100".
         */
        public boolean parseFrom(JSONObject json){
            String keyName = StringDecoder.decode(new byte[]{}, 234);
            key = JsonUtils.getString(json, keyName, "");
            type = JsonUtils.getString(json, StringDecryptor.decode(new byte[]{}, 198), "");
            name = JsonUtils.getString(json, StringDecoder.decode(new byte[]{}, 31), "");
            priority = JsonUtils.getInt(json, StringDecryptor.decode(new byte[]{}, 156), 100);
            String valuesStr = JsonUtils.getString(json, StringDecryptor.decode(new byte[]{}, 235), "");
            if (!TextUtils.isEmpty(valuesStr)){
                // String.split treats its argument as a regular expression, and trailing empty
                // pieces are dropped.
                values = valuesStr.split(StringDecryptor.decode(new byte[]{}, 145));
            }
            params.put(StringDecoder.decode(new byte[]{}, 47), key);
            params.put(StringDecoder.decode(new byte[]{}, 51), type);
            params.put(StringDecryptor.decode(new byte[]{}, 154), name);
            params.put(StringDecryptor.decode(new byte[]{}, 86), "" + priority);

            if (values != null){
                String value = "";
                // Each value is appended followed by the separator, and then the final character
                // is cut. For values a and b with a one-character separator s, this gives asbs and
                // then asb.
                for (String val : values) value += val + StringDecryptor.decode(new byte[]{}, 149);
                value = value.substring(0, value.length()-1);
                params.put(StringDecoder.decode(new byte[]{}, 96), value);
            }
            // extras is created only when this key is present. Each pair goes into both extras and
            // params, and because these puts come last, a nested key equal to one of the fixed
            // param names overwrites it. A value that cannot be read as a string stops the loop,
            // leaving the pairs added before it.
            if (json.has(StringDecryptor.decode(new byte[]{}, 156))) {
                try {
                    extras = new HashMap<>();
                    JSONObject valueJson = json.getJSONObject(StringDecoder.decode(new byte[]{}, 54));
                    JSONArray valueKeys = valueJson.names();
                    if (valueKeys != null){
                        for (int k=0; k<valueKeys.length(); k++){
                            extras.put(valueKeys.getString(k),
                                    valueJson.getString(valueKeys.getString(k)));
                            params.put(valueKeys.getString(k),
                                    valueJson.getString(valueKeys.getString(k)));
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
}
