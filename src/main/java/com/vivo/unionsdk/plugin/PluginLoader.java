/*
 * Builds a PluginDescriptor for the running app's own installed APK by parsing it with a platform
 * parser reached through reflection. loadPluginDescriptor looks up the ApplicationInfo, creates
 * the parser and picks a parse method by API level. It then reads the activity, receiver, service,
 * component-name and meta-data fields off the parsed result and copies them in through the add
 * helpers. The reflection helpers make each member accessible before use. A missing package or any
 * exception during parsing or copying ends in a null result.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.PluginDescriptor;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class PluginLoader {

    public static PluginDescriptor loadPluginDescriptor(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignore) {
            ;
        }
        // NameNotFoundException is swallowed above, so an unknown package reaches this check and
        // returns null instead of throwing.
        if (applicationInfo == null) {
            return null;
        }

        try {
            PluginDescriptor ret = new PluginDescriptor();
            // low selects both the constructor and the parse signature: below API 21 the method
            // takes File, path string, DisplayMetrics and flags; from 21 on, null types and args
            // make newInstanceOf use the no-argument constructor, and the method takes only File
            // and flags.
            boolean low = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            // The installed APK is parsed reflectively; below API 21 the source path goes to the constructor
            Object parser = newInstanceOf(StringDecoder2.decode(new byte[]{}, 121), low ? new Class[]{String.class} : null, low ? new Object[]{applicationInfo.sourceDir} : null);
            Method parseMethod;
            if (low) {
                parseMethod = findDeclaredMethod(parser,
                        StringDecoder.decode(new byte[]{}, 203),
                        File.class, String.class, DisplayMetrics.class, int.class);
            } else {
                parseMethod = findDeclaredMethod(parser,
                        StringDecoder.decode(new byte[]{}, 244),
                        File.class, int.class);
            }
            Object parsed;

            if (low) {
                // setToDefaults fills in default density values, so the older parse call gets
                // usable metrics without consulting any display.
                DisplayMetrics metrics = new DisplayMetrics();
                metrics.setToDefaults();
                parsed = parseMethod.invoke(parser, new File(applicationInfo.sourceDir),
                        applicationInfo.sourceDir,
                        metrics,
                        0);
            } else {
                parsed = parseMethod.invoke(parser, new File(applicationInfo.sourceDir), 0);
            }
            // Activities and receivers share addActivities; the boolean argument decides which
            // descriptor list gets each entry.
            Field activitiesField = findDeclaredField(parsed, StringDecoder.decode(new byte[]{}, 229));
            Object activities = activitiesField.get(parsed);
            addActivities(ret, activities, false);

            Field receiverField = findDeclaredField(parsed, StringDecoder.decode(new byte[]{}, 8));
            Object receivers = receiverField.get(parsed);
            addActivities(ret, receivers, true);

            Field servicesField = findDeclaredField(parsed, StringDecoder.decode(new byte[]{}, 99));
            Object services = servicesField.get(parsed);
            addServices(ret, services);

            Field componentsField = findDeclaredField(parsed, StringDecoder.decode(new byte[]{}, 227));
            Object components = componentsField.get(parsed);
            // The cast only checks for ArrayList; a non-String element would fail inside the loop
            // in addComponentNames. That ClassCastException is caught below like any other.
            addComponentNames(ret, (ArrayList<String>) components);

            Field appMetaDataField = findDeclaredField(parsed, StringDecoder2.decode(new byte[]{}, 230));
            Object appMetaData = appMetaDataField.get(parsed);
            addMetaData(ret, (Bundle) appMetaData);
            return ret;
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 143),
                    StringDecoder2.decode(new byte[]{}, 188), e);
        }
        return null;
    }

    /**
     * getField searches public fields only, but it also looks in superclasses, unlike
     * getDeclaredField.
     */
    private static Field findPublicField(Object obj, String name) throws NoSuchFieldException {
        Field field = obj.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each element is a parsed component. Its declared info field supplies the ActivityInfo name
     * and theme, and a public list field supplies the filters. A null component list adds nothing,
     * and a null filter list leaves that entry with no filters.
     */
    private static void addActivities(PluginDescriptor ret, Object activities, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList list = (ArrayList) activities;
        if (list == null) {
            return;
        }
        for (Object a : list) {
            Field info = findDeclaredField(a, StringDecoder2.decode(new byte[]{}, 32));
            ActivityInfo activityInfo = (ActivityInfo) info.get(a);
            ActivityEntry entry = new ActivityEntry(activityInfo.name);
            entry.setTheme(activityInfo.theme);

            Field intentsField = findPublicField(a, StringDecoder2.decode(new byte[]{}, 136));
            ArrayList<IntentFilter> intents = (ArrayList<IntentFilter>) intentsField.get(a);
            if (intents != null) {
                for (IntentFilter intent : intents) {
                    entry.addFilter(intent);
                }
            }
            if (isReceiver) {
                ret.addReceiver(entry);
            } else {
                ret.addActivity(entry);
            }
        }
    }

    /**
     * Only the ServiceInfo class name is kept, so services carry no theme or filters; a null list
     * adds nothing.
     */
    private static void addServices(PluginDescriptor ret, Object services) throws IllegalAccessException, NoSuchFieldException {
        ArrayList list = (ArrayList) services;
        if (list == null) {
            return;
        }
        for (Object s : list) {
            Field info = findDeclaredField(s, StringDecoder2.decode(new byte[]{}, 125));
            ServiceInfo serviceInfo = (ServiceInfo) info.get(s);
            ret.addService(new ComponentEntry(serviceInfo.name));
        }
    }

    private static void addComponentNames(PluginDescriptor ret, ArrayList<String> components) {
        if (components == null) {
            return;
        }
        for (String component : components) {
            ret.addComponent(new ComponentEntry(component));
        }
    }

    /**
     * A null bundle leaves the descriptor's meta-data untouched rather than setting it to null.
     */
    private static void addMetaData(PluginDescriptor ret, Bundle metaData) {
        if (metaData == null) {
            return;
        }
        ret.setMetaData(metaData);
    }

    /**
     * Null parameterTypes picks the no-argument constructor and null initArgs calls it without
     * arguments. loadPluginDescriptor passes both null or both set, so the constructor and its
     * arguments always match.
     */
    private static Object newInstanceOf(String className, Class<?>[] parameterTypes, Object[] initArgs)
            throws ClassNotFoundException,
            IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        Constructor constructor;
        if (parameterTypes == null) {
            constructor = clazz.getDeclaredConstructor();
        } else {
            constructor = clazz.getDeclaredConstructor(parameterTypes);
        }
        if (initArgs == null) {
            return constructor.newInstance();
        } else {
            return constructor.newInstance(initArgs);
        }
    }

    /**
     * getDeclaredMethod looks only at the parser's own class, not its superclasses; setAccessible
     * lets a non-public method be invoked.
     */
    private static Method findDeclaredMethod(Object obj, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = obj.getClass().getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * Looks up fields declared on the object's runtime class; an absent name throws
     * NoSuchFieldException, which loadPluginDescriptor turns into a null result.
     */
    private static Field findDeclaredField(Object obj, String name) throws NoSuchFieldException {
        Field field = obj.getClass().getDeclaredField(name);
        if (field == null) {
            field = obj.getClass().getField(name);
        }
        field.setAccessible(true);
        return field;
    }
}
