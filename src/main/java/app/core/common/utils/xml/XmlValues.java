/*
 * Flattens a small XML document into a map from the names of the root's direct child elements to
 * the node value of each one's first child. parse returns null for empty input or a failed parse,
 * and get falls back to its default only for names that are absent.
 */
package app.core.common.utils.xml;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlValues {
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlValues parse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        XmlValues result = new XmlValues();
        if (result.parseXml(xml)) {
            return result;
        }
        return null;
    }

    public String get(String key, String def) {
        // A name can be present with a null value, and then null is returned, not def; this
        // happens when the first child is an element, whose node value is null.
        if (!values.containsKey(key)) {
            return def;
        }
        return values.get(key);
    }


    public final boolean parseXml(String input) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Keep DOCTYPE declarations and external entities out of the parse
        try {
            // setFeature throws when the parser lacks this feature, and then entity references are
            // left unexpanded instead.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            dbf.setExpandEntityReferences(false);
        }
        try {
            Element root = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(input.getBytes())).getDocumentElement();
            if (root != null) {
                NodeList children = root.getChildNodes();
                for (int j = 0; j < children.getLength(); j++) {
                    Node child = children.item(j);
                    if (child != null && child.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) child;
                        // Empty elements are skipped and only the first child counts, so in
                        // <a>x<b/>y</a> a maps to x; a later sibling with the same name overwrites
                        // an earlier one.
                        if (element.getFirstChild() != null) {
                            values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
