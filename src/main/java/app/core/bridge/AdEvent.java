/*
 * Ad item record that keeps typed fields next to a key-value map of the same data. The map
 * constructor reads each field from the caller's map under a key given by a decode call; the field
 * constructor writes each field into the instance's own map. Both constructors then call
 * buildDisplayName, which derives displayName from status, rank and type and puts it into the map.
 * toString serializes the map, not the fields, as JSON.
 */
package app.core.bridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ads.base.AdRequestParams;
import app.common.obfuscation.strings.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class AdEvent {
    public String author;
    public String coverUrl;
    public String name;
    public int position;
    public String subtitle;
    public String type;
    public int status;
    public int count;
    public int rank;
    public String tag;
    /**
     * Stays 1 unless a constructor sets it; the field constructor stores 0 when disabled is true.
     */
    public int enabled = 1;
    public String displayName;

    public Map<String, Object> values = new HashMap<>();

    public AdEvent(Map<String, Object> map) {
        // The caller's map is kept by reference, not copied, so the displayName that
        // buildDisplayName puts later lands in the caller's map too.
        values = map;
        name = (String) map.get(StringDecoder.decode(new byte[0], 155));
        // Each int field is cast to Integer and then unboxed. A missing key gives null and a
        // NullPointerException, and a value of another boxed type such as Long throws
        // ClassCastException. A missing String key only leaves that field null.
        position = (Integer) values.get(StringDecryptor.decode(new byte[0], 141));
        author = (String) values.get(StringDecryptor.decode(new byte[0], 226));
        coverUrl = (String) values.get(StringDecryptor.decode(new byte[0], 156));
        subtitle = (String) values.get(StringDecryptor.decode(new byte[0], 253));
        type = (String) values.get(StringDecoder.decode(new byte[0], 86));
        status = (Integer) values.get(StringDecryptor.decode(new byte[0], 136));
        count = (Integer) values.get(StringDecryptor.decode(new byte[0], 150));
        rank = (Integer) values.get(StringDecoder.decode(new byte[0], 24));
        tag = (String) values.get(StringDecoder.decode(new byte[0], 219));
        enabled = (Integer) values.get(StringDecoder.decode(new byte[0], 106));
        buildDisplayName();
    }

    /**
     * The flag is inverted on the way in: disabled true stores enabled 0, and false stores 1.
     */
    public AdEvent(String name, int position, String author, String coverUrl, String subtitle, String type, int status, int count, int rank, String tag, boolean disabled) {
        this.name = name;
        this.position = position;
        this.author = author;
        this.coverUrl = coverUrl;
        this.subtitle = subtitle;
        this.type = type;
        this.status = status;
        this.count = count;
        this.rank = rank;
        this.tag = tag;
        this.enabled = !disabled ? 1 : 0;
        // Every field is also written into the instance's map, each under the key returned by its
        // decode call, so toString can serialize them.
        values.put(StringDecryptor.decode(new byte[0], 71), this.name);
        values.put(StringDecoder.decode(new byte[0], 48), this.position);
        values.put(StringDecoder.decode(new byte[0], 118), this.author);
        values.put(StringDecryptor.decode(new byte[0], 209), this.coverUrl);
        values.put(StringDecryptor.decode(new byte[0], 79), this.subtitle);
        values.put(StringDecoder.decode(new byte[0], 200), this.type);
        values.put(StringDecryptor.decode(new byte[0], 213), this.status);
        values.put(StringDecryptor.decode(new byte[0], 191), this.count);
        values.put(StringDecoder.decode(new byte[0], 168), this.rank);
        values.put(StringDecoder.decode(new byte[0], 21), this.tag);
        values.put(StringDecryptor.decode(new byte[0], 128), this.enabled);
        buildDisplayName();
    }

    /**
     * Only the map is serialized. A field changed later, for example through setDisplayName,
     * appears here only if it was also put into the map.
     */
    @Override
    public String toString() {
        return new JSONObject(values).toString();
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public int getEnabled() {
        return enabled;
    }

    /**
     * Only the field changes here; the map keeps the old display name until buildDisplayName runs
     * again, and that call also recomputes the field when status is 0.
     */
    public void setDisplayName(String s) {
        displayName = s;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAuthor() {
        return author;
    }

    // Decorates the display name according to rank and type, then stores it in the value map
    public void buildDisplayName() {
        // Only status 0 gets a derived name. Any other status leaves displayName as it was, which
        // right after either constructor is null, and that value is still put into the map at the
        // end.
        if (status == 0) {
            // The base text depends only on whether rank equals AdRequestParams.SOURCE_TYPE.
            if (rank == AdRequestParams.SOURCE_TYPE) {
                displayName = StringDecoder.decode(new byte[0], 68);
            } else {
                displayName = StringDecryptor.decode(new byte[0], 95);
            }

            // type must be non-null when status is 0, or equals throws. The comparisons run in
            // order and the first match wraps the base text in its prefix and suffix; with no
            // match, the base text stays bare. Example: when rank equals SOURCE_TYPE and type
            // matches the first test, the result is prefix, then the rank-specific base, then
            // suffix.
            if (type.equals(StringDecryptor.decode(new byte[0], 91))) {
                displayName = StringDecoder.decode(new byte[0], 9) + displayName + StringDecryptor.decode(new byte[0], 71);
            } else if (type.equals(StringDecryptor.decode(new byte[0], 25))) {
                displayName = StringDecoder.decode(new byte[0], 133) + displayName + StringDecoder.decode(new byte[0], 39);
            } else if (type.equals(StringDecoder.decode(new byte[0], 20))) {
                displayName = StringDecryptor.decode(new byte[0], 165) + displayName + StringDecryptor.decode(new byte[0], 147);
            } else if (type.equals(StringDecoder.decode(new byte[0], 41))) {
                displayName = StringDecoder.decode(new byte[0], 200) + displayName + StringDecryptor.decode(new byte[0], 4);
            } else if (type.equals(StringDecryptor.decode(new byte[0], 155))) {
                displayName = StringDecoder.decode(new byte[0], 200) + displayName + StringDecryptor.decode(new byte[0], 134);
            } else if (type.equals(StringDecoder.decode(new byte[0], 23))) {
                displayName = StringDecryptor.decode(new byte[0], 228) + displayName + StringDecoder.decode(new byte[0], 9);
            } else if (type.equals(StringDecryptor.decode(new byte[0], 238))) {
                displayName = StringDecryptor.decode(new byte[0], 174) + displayName + StringDecoder.decode(new byte[0], 139);
            } else if (type.equals(StringDecoder.decode(new byte[0], 79))) {
                displayName = StringDecryptor.decode(new byte[0], 142) + displayName + StringDecoder.decode(new byte[0], 111);
            } else if (type.equals(StringDecryptor.decode(new byte[0], 109))) {
                displayName = StringDecryptor.decode(new byte[0], 145) + displayName + StringDecoder.decode(new byte[0], 103);
            } else if (type.equals(StringDecryptor.decode(new byte[0], 22))) {
                displayName = StringDecoder.decode(new byte[0], 10) + displayName + StringDecryptor.decode(new byte[0], 3);
            } else if (type.equals(StringDecoder.decode(new byte[0], 60))) {
                displayName = StringDecoder.decode(new byte[0], 52) + displayName + StringDecryptor.decode(new byte[0], 50);
            }
        }
        // This put runs for every status, so the map always ends up holding the current
        // displayName, even when it is null.
        values.put(StringDecryptor.decode(new byte[0], 249), displayName);
    }

}
