/*
 * Walks a manifest XML stream with a pull parser, acting only on start tags, and turns each
 * recognised tag into entries on a ComponentRegistry. Two local variables carry context between
 * events: currentComponent holds the most recent component-like tag and intentFilter the most
 * recent filter tag. Because of this, document order matters: filter tags attach to the preceding
 * component, and action, category and data tags fill the preceding filter. Several tags are
 * registered only when a boolean-like attribute converts to false, and some names and schemes have
 * a placeholder replaced by the host package name.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import obfuscation.runtime.strings.decoder.impl.StringDecoder;
import obfuscation.runtime.strings.decoder.impl.StringDecoder2;

/**
 * Reads a plugin manifest into a {@link ComponentRegistry}. Parsing stops at the first error,
 * which is logged; whatever was read up to that point is returned and the stream is closed.
 */
public class ManifestParser {

    @SuppressWarnings("all")
    public static ComponentRegistry parseManifest(Context context, InputStream inputStream) {
        // A null stream yields null rather than an empty registry, so callers must handle both a
        // null result and an empty one.
        if (inputStream == null) {
            return null;
        }
        // The registry is created outside the try block so that whatever was added before a
        // failure can still be returned.
        ComponentRegistry registry = new ComponentRegistry();
        XmlPullParser xmlPullParser = null;
        // These two values persist across loop iterations and are overwritten only by specific
        // tags, so a child tag always refers to the latest matching parent.
        IntentFilter intentFilter = null;
        ComponentEntry currentComponent = null;
        try {
            xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, StringDecoder.decode(new byte[]{}, 152));
            int eventType = xmlPullParser.getEventType();
            while (true) {
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                // getName() is only consulted for START_TAG events here; the
                // constant.equals(tagName) form below also tolerates a null name.
                String tagName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (StringDecoder.decode(new byte[]{}, 134).equals(tagName)) {
                            String activityName = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 2));
                            if (!TextUtils.isEmpty(activityName)) {
                                // The placeholder is replaced only in a non-empty name, so a
                                // missing or empty attribute reaches ActivityEntry unchanged.
                                activityName = activityName.replace(StringDecoder.decode(new byte[]{}, 188), context.getPackageName());
                            }
                            ActivityEntry entry = new ActivityEntry(activityName);
                            currentComponent = entry;
                            String flag = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 7));
                            // When the attribute converts to false, the entry goes to
                            // addUnflaggedActivity; otherwise it goes to addFlaggedActivity and
                            // also receives a resource id.
                            if (!Helpers.stringToBoolean(flag, true)) {
                                registry.addUnflaggedActivity(entry);
                            } else {
                                registry.addFlaggedActivity(entry);
                                // Resolve the resource id from the part after the last separator
                                String resourceName = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 159));
                                String shortName;
                                int identifier;
                                // shortName is everything after the last separator. If the
                                // separator is absent, lastIndexOf returns -1, so the whole name
                                // is used. If the name ends with the separator, shortName is empty
                                // and the id falls back to 0.
                                if (!TextUtils.isEmpty(resourceName)
                                        && !TextUtils.isEmpty(shortName = resourceName.substring(resourceName.lastIndexOf(StringDecoder2.decode(new byte[]{}, 61)) + 1, resourceName.length()))) {
                                    // getIdentifier returns 0 when no resource matches, so a bad
                                    // name and an absent name both leave the entry with id 0.
                                    identifier = context.getResources().getIdentifier(shortName,
                                            StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 98));
                                } else {
                                    identifier = 0;
                                }
                                entry.setResourceId(identifier);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 8).equals(tagName)) {
                            String isFilter;
                            // Unlike the previous tag, this name gets no package substitution. The
                            // entry still becomes currentComponent even when it is not registered,
                            // so any filters that follow attach to it.
                            String activityName = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 192));
                            ActivityEntry filter = new ActivityEntry(activityName);
                            currentComponent = filter;
                            isFilter = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 141));
                            if (!Helpers.stringToBoolean(isFilter, true)) {
                                registry.addActivity(filter);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 153).equals(tagName)) {
                            String isFilter = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 127));
                            // The name is read into isFilter, and that variable is then reused for
                            // the flag attribute; only the name is kept on the entry.
                            ComponentEntry entry = new ComponentEntry(isFilter);
                            isFilter = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 4));
                            if (!Helpers.stringToBoolean(isFilter, true)) {
                                registry.addComponent(entry);
                            }
                            currentComponent = entry;
                        } else if (StringDecoder.decode(new byte[]{}, 191).equals(tagName)) {
                            // Only an ActivityEntry receives the new filter. After any other
                            // component, the filter is still filled by the tags that follow, but
                            // it is not stored through this path.
                            intentFilter = new IntentFilter();
                            if (currentComponent instanceof ActivityEntry) {
                                ((ActivityEntry) currentComponent).addFilter(intentFilter);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 141).equals(tagName)) {
                            String name = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 53));
                            // If this tag appears before any filter tag, intentFilter is null and
                            // the resulting exception ends parsing through the catch below.
                            intentFilter.addAction(name);
                        } else if (StringDecoder.decode(new byte[]{}, 199).equals(tagName)) {
                            String name = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 57));
                            intentFilter.addCategory(name);
                        } else if (StringDecoder.decode(new byte[]{}, 251).equals(tagName)) {
                            String name = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 196));
                            if (!TextUtils.isEmpty(name)) {
                                // As with the first activity tag, a placeholder in the scheme is
                                // replaced by the host package name before the scheme is added.
                                intentFilter.addDataScheme(name.replace(StringDecoder.decode(new byte[]{}, 82), context.getPackageName()));
                            }
                            String authority = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 85));
                            if (!TextUtils.isEmpty(authority)) {
                                // A null port in addDataAuthority lets the authority match any
                                // port.
                                intentFilter.addDataAuthority(authority, null);
                            }
                            String path = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 8));
                            if (!TextUtils.isEmpty(path)) {
                                // PATTERN_LITERAL makes the filter match this path exactly, not as
                                // a prefix or glob.
                                intentFilter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 37).equals(tagName)) {
                            String name = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 238));
                            ComponentEntry entry = new ComponentEntry(name);
                            // Providers are always registered; this tag has no flag check.
                            registry.addProvider(entry);
                            currentComponent = entry;
                        } else if (StringDecoder2.decode(new byte[]{}, 188).equals(tagName)) {
                            String fromName = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 229));
                            String toName = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 139));
                            // When fromName equals this fixed value, the toName attribute is
                            // ignored and replaced by another fixed value.
                            if (StringDecoder.decode(new byte[]{}, 18).equals(fromName)) {
                                toName = StringDecoder.decode(new byte[]{}, 98);
                            }
                            // The pair becomes currentComponent, so a following filter tag finds a
                            // component that is not an ActivityEntry and does not store its
                            // filter.
                            IntentPair pair = new IntentPair(fromName, toName);
                            registry.addEntry(pair);
                            currentComponent = pair;
                        } else if (StringDecoder2.decode(new byte[]{}, 173).equals(tagName)) {
                            String isDeclare = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 239));
                            // The permission is added only when the flag converts to false; the
                            // name is read only in that case.
                            if (!Helpers.stringToBoolean(isDeclare, true)) {
                                String name = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 138));
                                registry.addPermission(name);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 244).equals(tagName)) {
                            String isDeclare = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 65));
                            // The same flag rule applies here as for permissions, feeding
                            // addFeature instead.
                            if (!Helpers.stringToBoolean(isDeclare, true)) {
                                String name = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 164));
                                registry.addFeature(name);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 148).equals(tagName)) {
                            String isAdd = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 102));
                            // The same flag rule applies here, feeding addMeta.
                            if (!Helpers.stringToBoolean(isAdd, true)) {
                                String name = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 185));
                                registry.addMeta(name);
                            }
                        }
                        break;
                }
                // next() may throw on malformed XML or an I/O error; either exception leaves the
                // loop through the catch.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Any exception, including a null filter or a parser error, is logged and ends parsing
            // without being rethrown.
            LOG.d(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 165), e);
        } finally {
            // The stream is closed after both success and failure. A close error is swallowed so
            // that the registry is still returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // The returned registry holds every entry added before the end of the document or before
        // the first exception.
        return registry;
    }

}
