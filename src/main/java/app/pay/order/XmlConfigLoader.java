/*
 * Loads an XML configuration text from the app's private files, falling back to the bundled
 * assets, and keeps the raw text in content. parseXml then walks it with a pull parser: simple
 * tags with text become entries in properties, and each item block becomes one ConfigItem appended
 * to items. The find methods only search items, so they return nothing useful until parseXml has
 * run. properties and items are never cleared, so a repeat parse adds to what an earlier parse
 * left.
 */
package app.pay.order;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import app.common.util.strings.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * xml配置读取
 */
public class XmlConfigLoader {

    /**
     * 配置选项
     */
    public static class ConfigItem {
        /**
         * Lookups compare with key.equals(item.getKey()), so an item whose key is still null never
         * matches.
         */
        public String key;
        public int type;
        public String value = "";
        public String unit = "";                    //单位
        /**
         * Stays 0.0f unless the block holds a scale child with parseable text.
         */
        public float scale = 0.0f;

        public ConfigItem() {

        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String describe() {
            // Joins decoded label fragments with the fields in the order key, type, value, unit,
            // scale.
            return StringDecryptor.decode(new byte[]{}, 3) + key
                    + StringDecoder.decode(new byte[]{}, 221) + type
                    + StringDecoder.decode(new byte[]{}, 112) + value
                    + StringDecryptor.decode(new byte[]{}, 142) + unit
                    + StringDecoder.decode(new byte[]{}, 150) + scale
                    + StringDecryptor.decode(new byte[]{}, 174);
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public String getUnit() {
            return unit;
        }

    }


    //条目之外节点的Key-Value文本属性
    public HashMap<String, String> properties = new HashMap<>();

    //每个item条目内容
    public List<ConfigItem> items = new ArrayList<>();

    //原始内容
    public String content = null;

    /**
     * 查找所有符合条件的项目
     */
    public List<ConfigItem> findAllByKey(String key) {
        // Stays null until the first match, so a search with no hits returns null, not an empty
        // list, and callers must check for it; key itself must not be null.
        List<ConfigItem> result = null;
        for(ConfigItem item : items){
            if(item == null){
                continue;
            }
            if(key.equals(item.getKey())){
                if(result == null){
                    result = new ArrayList<>();
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 获取条目个数
     */
    public int getItemCount() {
        // Counts every list entry, including any added directly through the public field.
        return items.size();
    }

    /**
     * 返回指定配置条目
     */
    public ConfigItem findByKey(String key) {
        // Returns the first match in list order, which for parsed items is document order, so
        // later items with the same key are never returned here.
        for(ConfigItem item : items){
            if(item == null){
                continue;
            }
            if (key.equals(item.getKey())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Both fields must match: with items (k,1) and (k,2), a search for (k,2) skips the first and
     * returns the second.
     */
    public ConfigItem findByKeyAndType(String key, int type) {
        for(ConfigItem item : items) {
            if (item == null) {
                continue;
            }
            if (key.equals(item.getKey()) && item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    public List<ConfigItem> getItems() {
        // Returns the live list, so changes made by the caller affect later lookups and counts.
        return items;
    }

    /**
     * 读取xml
     */
    public final String readText(Context context, String xmlPath) {
        try {
            // Opens the path inside the app's private files directory; available() sizes the
            // buffer and the bytes are decoded with the platform default charset.
            FileInputStream fileIn = context.openFileInput(xmlPath);
            byte[] byteBuff = new byte[fileIn.available()];
            fileIn.read(byteBuff);
            fileIn.close();
            return new String(byteBuff);
        } catch (IOException e) {
            //读取文件失败，再次尝试使用assets读取
        }

        try {
            // Reached only if the private-file attempt threw IOException; the same path is then
            // tried in assets.
            InputStream is = context.getAssets().open(xmlPath);
            byte[] byteBuff = new byte[is.available()];
            is.read(byteBuff);
            is.close();

            return new String(byteBuff);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both sources failed, so parseXml returns without touching any state.
        return null;
    }

    /**
     * 解析指定xml
     */
    public void parseXml(Context context, String xmlPath) {
        try {
            XmlPullParser xmlParser  = Xml.newPullParser();
            String text = readText(context, xmlPath);
            if(text == null){
                return;
            }

            // Stored before parsing, so content holds the raw text even if parsing later fails.
            content = text;
            xmlParser.setInput(new StringReader(text));
            int event = xmlParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                boolean isItem = false;
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // next() has already been called in this branch, so the outer loop must
                        // not advance again here or one event would be skipped.
                        String propertyName = xmlParser.getName();
                        //已前进到下一事件, 下一轮直接处理, 不再调用next
                        event = xmlParser.next();
                        if (StringDecoder.decode(new byte[]{}, 119).equals(propertyName)){
                            isItem = false;
                        }
                        else if(StringDecryptor.decode(new byte[]{}, 45).equals(propertyName)){
                            isItem = true;
                        }
                        else if(event == XmlPullParser.TEXT) {
                            String propertyValue = xmlParser.getText();
                            if (propertyValue != null) {
                                propertyValue = propertyValue.trim();
                                properties.put(propertyName, propertyValue);
                            }
                        }
                        break;
                    default:
                        // Start of document, end tags and stray text are only stepped over.
                        event = xmlParser.next();
                        break;
                }
                //条目解析
                if (isItem) {
                    // Created lazily on the first child that has text, so a block with no such
                    // child adds nothing.
                    ConfigItem item = null;
                    while (event != XmlPullParser.END_DOCUMENT) {
                        if(event == XmlPullParser.START_TAG) {
                            String name = xmlParser.getName();
                            //跳转到下一节点, 只用于读取文本, 不更新event
                            if (xmlParser.next() == XmlPullParser.TEXT) {
                                String value = xmlParser.getText();
                                if(value != null){
                                    value = value.trim();
                                    if (item == null) {
                                        item = new ConfigItem();
                                    }
                                    if (StringDecryptor.decode(new byte[]{}, 195).equals(name)) {
                                        item.setKey(value);
                                    } else if (StringDecoder.decode(new byte[]{}, 225).equals(name)) {
                                        // A malformed number throws NumberFormatException, which
                                        // ends the whole parse at the outer catch; items already
                                        // added remain.
                                        item.setType(Integer.parseInt(value));
                                    }
                                    else if (StringDecoder.decode(new byte[]{}, 214).equals(name)) {
                                        item.setValue(value);
                                    }
                                    else if (StringDecryptor.decode(new byte[]{}, 45).equals(name)) {
                                        item.setUnit(value);
                                    }
                                    else if (StringDecryptor.decode(new byte[]{}, 72).equals(name)) {
                                        item.setScale(Float.parseFloat(value));
                                    }
                                }
                            }
                        }
                        else if (event == XmlPullParser.END_TAG) {
                            // This end tag closes the block; after the break, event still holds
                            // that END_TAG, which the outer loop's default branch steps past.
                            if (StringDecryptor.decode(new byte[]{}, 186).equals(xmlParser.getName())) {
                                if(item != null){
                                    items.add(item);
                                }
                                break;
                            }
                        }
                        // For a child tag this steps past the text that was read, so the next turn
                        // sees the child's end tag.
                        event = xmlParser.next();
                    }
                }
            }
        }
        catch (Exception e) {
            // Parser, I/O and number errors are only logged; no exception reaches the caller, and
            // partial results stay in place.
            Log.e(StringDecoder.decode(new byte[]{}, 44), e.toString());
        }
    }

    public String getContent() {
        // Null until a parseXml call has read some text.
        return content;
    }
}
