/*
 * Looks classes up by name with Class.forName, so both methods throw when the class can't be
 * found.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;

/**
 * Reads the fields of a class given by name.
 */
public class ReflectUtils {
    public static Field[] getFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        // getDeclaredField sees only this class's own fields; setAccessible lets a private one be
        // read, and get(null) requires the field to be static.
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
