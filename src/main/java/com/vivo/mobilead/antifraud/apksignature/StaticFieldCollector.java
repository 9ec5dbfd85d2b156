/*
 * Collects the fields that ReflectUtils.getFields returns for a class whose name is decoded at run
 * time, and keeps those whose lower-cased names occur in a decoded keyword string. The result maps
 * each lower-cased field name to the toString of its value. When includeExtra is set, one more
 * named static value is added under its own key, and a different keyword string is chosen. Any
 * exception ends the collection and returns what was gathered up to that point.
 */
package com.vivo.mobilead.antifraud.apksignature;

import java.lang.reflect.Field;
import java.util.HashMap;

import com.vivo.mobilead.antifraud.util.ReflectUtils;
import com.vivo.mobilead.antifraud.util.StringHelper;
import obf.strings.codec.decoder.impl.StringDecoder;
import obf.strings.codec.decoder.impl.StringDecoder2;

public final class StaticFieldCollector {

    public static HashMap<String, String> collectStaticFields(boolean includeExtra) {
        HashMap<String, String> fields = new HashMap<>();
        try {
            String targetClass = StringHelper.decodeString(StringDecoder2.decode(new byte[0],  254));
            Field[] staticFields = ReflectUtils.getFields(targetClass);
            String source;
            if (includeExtra) {
                // This inner catch swallows a failed extra lookup, so the keyword pass below still
                // runs.
                try {
                    String marker = StringHelper.decodeString(StringDecoder2.decode(new byte[0],  48));
                    Object extraValue = ReflectUtils.getStaticField(targetClass, marker);
                    if (extraValue != null) {
                        fields.put(StringHelper.decodeString(StringDecoder2.decode(new byte[0],  74)), extraValue.toString());
                    }
                } catch (Throwable throwable) {
                }
                // The keyword source depends on includeExtra, so the two modes can keep different
                // sets of fields.
                source = StringDecoder.decode(new byte[0],  14);
            } else {
                source = StringDecoder.decode(new byte[0],  243);
            }

            String keyword = StringHelper.decodeString(
                    source
            );
            for (Field field : staticFields) {
                field.setAccessible(true);
                String fieldName = field.getName().toLowerCase();
                // This is a substring match, not a whole-word one: a field named ID becomes "id"
                // and is kept if "id" appears anywhere in the keyword string, even inside a longer
                // word.
                if (keyword.contains(fieldName)) {
                    // Reading with a null target only succeeds for static fields. A null value
                    // makes toString throw, and the outer catch then stops the loop, so any later
                    // fields are not collected.
                    Object value = field.get(null);
                    String stringValue = value.toString();
                    fields.put(fieldName, stringValue);
                }
            }
        } catch (Exception e) {
        }

        return fields;
    }

}
