package app.core.common.utils.xml;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ActivityHolder {
    public final HashMap<String, String> timer = new HashMap<>();

    public static ActivityHolder parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ActivityHolder eventType = new ActivityHolder();
        if (eventType.parseXml(str)) {
            return eventType;
        }
        return null;
    }

    public String get(String key, String def) {
        if (!timer.containsKey(key)) {
            return def;
        }
        return timer.get(key);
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
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document doc = builder.parse(new ByteArrayInputStream(input.getBytes()));
            Element root = doc.getDocumentElement();
            if (root != null) {
                NodeList eventList = root.getChildNodes();
                for (int j = 0; j < eventList.getLength(); j++) {
                    Node event = eventList.item(j);
                    if (event != null && event.getNodeType() == 1) {
                        Element elementEvent = (Element) event;
                        if (elementEvent.getFirstChild() != null) {
                            timer.put(elementEvent.getNodeName(), elementEvent.getFirstChild().getNodeValue());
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
