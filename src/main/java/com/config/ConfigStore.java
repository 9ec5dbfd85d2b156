package com.config;

import app.assets.config.MmkvStore;

/**
 * Reads a config value by key from the app's key-value store (null when it holds none).
 */
public final class ConfigStore {

    public static String readValue(String key) {
        return MmkvStore.getString(key, null);
    }

    // The value by key, empty when the store holds none (the ad platform's switches).
    public static String getString(String key) {
        String value = readValue(key);
        return value == null ? "" : value;
    }
}
