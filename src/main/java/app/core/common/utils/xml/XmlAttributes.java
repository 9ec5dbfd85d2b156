/*
 * Wraps one element's attribute map; a missing attribute reads as an empty string, and getType
 * classifies the element from its type attribute.
 */
package app.core.common.utils.xml;

import java.util.HashMap;

import app.shared.text.codec.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class XmlAttributes {
    public final HashMap<String, String> attributes;

    public XmlAttributes(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public int getType() {
        // Yields 3 only when the marker occurs after the first character of the type value; a
        // match at index 0, or none, yields 0.
        return getTypeValue().indexOf(StringDecryptor.decode(new byte[]{}, 133)) > 0 ? 3 : 0;
    }

    public String getTypeValue() {
        return getAttribute(StringDecoder.decode(new byte[]{}, 7));
    }

    public String getAttribute(String name) {
        String value = this.attributes.get(name);
        return value == null ? "" : value;
    }

}
