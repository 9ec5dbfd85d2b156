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

    public static XmlValues parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        XmlValues eventType = new XmlValues();
        if (eventType.parseXml(str)) {
            return eventType;
        }
        return null;
    }

    public String get(String key, String def) {
        if (!values.containsKey(key)) {
            return def;
        }
        return values.get(key);
    }


    public final boolean parseXml(String input) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Keep DOCTYPE declarations and external entities out of the parse
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            dbf.setExpandEntityReferences(false);
        }
        try {
            Element root = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(input.getBytes())).getDocumentElement();
            if (root != null) {
                NodeList eventList = root.getChildNodes();
                for (int j = 0; j < eventList.getLength(); j++) {
                    Node event = eventList.item(j);
                    if (event != null && event.getNodeType() == Node.ELEMENT_NODE) {
                        Element elementEvent = (Element) event;
                        if (elementEvent.getFirstChild() != null) {
                            values.put(elementEvent.getNodeName(), elementEvent.getFirstChild().getNodeValue());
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
