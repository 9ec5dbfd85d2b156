/*
 * Parses an XML string in one pull-parser pass and fills three result fields. sectionValues maps
 * the names of tags inside a section element to their text. listedValues gets the pieces split out
 * of one element's text, and attributeValues gets one attribute from each occurrence of another
 * element. Each new input replaces the results; the same input given again keeps them.
 */
package app.core.common.utils.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.shared.text.codec.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class XmlPullReader {
    public HashMap<String, String> sectionValues;
    public final ArrayList<String> listedValues = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();

    public String lastInput;

    public void load(String value) {
        // The same input returns at once with the earlier results, even after a failed parse,
        // since lastInput is set after the catch; value must be non-null, as getBytes is called on
        // it.
        if (this.lastInput != null && this.lastInput.equals(value)) {
            return;
        }
        // Clearing first means a parse that fails midway leaves only what this input produced
        // before the error.
        this.sectionValues = null;
        this.listedValues.clear();
        this.attributeValues.clear();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new ByteArrayInputStream(value.getBytes()), StringDecryptor.decode(new byte[]{}, 42));
            int type = xmlPullParser.getEventType();
            ArrayList<XmlAttributes> elements = null;
            XmlAttributes currentElement = null;
            boolean inSection = false;
            while (type != XmlPullParser.END_DOCUMENT) {
                // Only start and end tags are acted on; text and other events just fall through to
                // next().
                if (type != XmlPullParser.START_TAG) {
                    if (type == XmlPullParser.END_TAG) {
                        String name = xmlPullParser.getName();
                        if (StringDecoder.decode(new byte[]{}, 174).equals(name)) {
                            if (elements != null) {
                                elements.add(currentElement);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 32).equals(name)) {
                            inSection = false;
                        }
                    }
                } else {
                    String name = xmlPullParser.getName();
                    if (StringDecryptor.decode(new byte[]{}, 240).equals(name)) {
                        elements = new ArrayList<>();
                    } else if (StringDecryptor.decode(new byte[]{}, 241).equals(name)) {
                        elements = new ArrayList<>();
                    } else if (StringDecryptor.decode(new byte[]{}, 74).equals(name)) {
                        elements = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 74).equals(name)) {
                        elements = new ArrayList<>();
                    } else if (StringDecryptor.decode(new byte[]{}, 73).equals(name)) {
                        elements = new ArrayList<>();
                    } else if (StringDecoder.decode(new byte[]{}, 52).equals(name)) {
                        // Copies every attribute of the element so its values can be read through
                        // XmlAttributes.
                        HashMap<String, String> attributes = new HashMap<>();
                        int count = xmlPullParser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            attributes.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                        }
                        currentElement = new XmlAttributes(attributes);
                    } else if (StringDecoder.decode(new byte[]{}, 113).equals(name)) {
                        // A new map is made on each section tag, so a second section discards the
                        // first one's values.
                        this.sectionValues = new HashMap<>();
                        inSection = true;
                    } else if (inSection) {
                        // nextText leaves the parser on this element's end tag, which next() then
                        // steps over; it throws if the element holds child elements, which ends
                        // the whole parse through the catch.
                        this.sectionValues.put(name, xmlPullParser.nextText());
                    } else if (StringDecryptor.decode(new byte[]{}, 57).equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (text.length() > 0) {
                            // The delimiter is used as a regular expression; String.split drops
                            // trailing empty pieces but keeps leading and inner ones.
                            String[] split = text.split(StringDecoder.decode(new byte[]{}, 27));
                            if (split.length > 0) {
                                Collections.addAll(listedValues, split);
                            }
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 110).equals(name)) {
                        // Reads the named attribute with no namespace; an element without it adds
                        // nothing.
                        String attributeValue = xmlPullParser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 103));
                        if (attributeValue != null) {
                            attributeValues.add(attributeValue);
                        }
                    }
                }
                type = xmlPullParser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            // Errors are only logged; the fields keep whatever was gathered before the error.
            e.printStackTrace();
        }
        this.lastInput = value;
    }

}
