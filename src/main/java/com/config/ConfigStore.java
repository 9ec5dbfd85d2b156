package com.config;

import app.assets.config.MmkvStore;

/**
 * Reads a config value by key from the app's key-value store (null when it holds none).
 */
public final class ConfigStore {

    public static String readValue(String key) {
        return MmkvStore.getString(key, null);
    }
}
