/*
 * Holds one manifest component's class name together with its theme resource and intent filters;
 * PluginLoader builds one for each activity and receiver it reads.
 */
package com.vivo.unionsdk.plugin;

import android.content.IntentFilter;

import java.util.ArrayList;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class ActivityEntry extends ComponentEntry {
    private int theme;
    /**
     * Starts empty and only grows through addFilter; getFilters returns this same list, so changes
     * a caller makes to it show up in the entry.
     */
    private ArrayList<IntentFilter> filters = new ArrayList<>();

    public ActivityEntry(String className) {
        super(className);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getFilters() {
        return filters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 216) +
                getClassName() +
                StringDecoder.decode(new byte[]{}, 74) +
                filters +
                StringDecoder.decode(new byte[]{}, 154);
    }

    /**
     * Null filters are dropped, so the list never holds a null element.
     */
    public void addFilter(IntentFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }
}
