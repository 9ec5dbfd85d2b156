/*
 * Lazily creates one shared wrapper around a private SharedPreferences store, taken from the
 * context held by VivoAdHelper, and offers string reads, writes and the clearing of one stored
 * value. If no context exists when the instance is built, the store stays null and every method
 * does nothing or returns an empty string.
 */
package com.vivo.mobilead.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;

import secure.strings.codec.decode.impl.StringDecoder;
import secure.strings.codec.decode.impl.StringDecoder2;

public class CrashSpManager {

    private SharedPreferences crashSp;
    private static final String SPNAME = null;

    private static volatile CrashSpManager instance;


    /**
     * The store is fetched only here, so a null context on first use leaves this singleton without
     * a store for the life of the process.
     */
    private CrashSpManager() {
        if (VivoAdHelper.from().getContext() != null) {
            crashSp = VivoAdHelper.from().getContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, 208), Context.MODE_PRIVATE);
        }
    }


    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static CrashSpManager getInstance() {

        if (instance == null) {
            synchronized (CrashSpManager.class) {
                if (instance == null) {
                    instance = new CrashSpManager();
                }
            }
        }
        return instance;
    }

    public void deleteErrorInfo(){
        if (crashSp == null) {
            return;
        }
        // Only when the read entry holds text is an entry overwritten with an empty string; the
        // key itself is kept.
        String value = crashSp.getString(StringDecoder.decode(new byte[]{}, 167), "");
        if(!TextUtils.isEmpty(value))
            crashSp.edit().putString(StringDecoder2.client(new byte[]{}, 14), "").commit();
    }

    public String getValue(String key) {
        if (crashSp == null) {
            return "";
        }
        // A missing key and a missing store both yield "", so callers cannot tell absence from an
        // empty value.
        return crashSp.getString(key, "");
    }

    public void putSp(String key, String value) {
        if (crashSp == null) {
            return;
        }
        // commit() writes synchronously and blocks the caller until the store is saved.
        crashSp.edit().putString(key, value).commit();
    }
}
