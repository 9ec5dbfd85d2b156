package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

// What the SDK knows of itself as a dynamically loaded plugin.
public class DynamicClient {
    private static final DynamicClient instance = new DynamicClient();

    public static DynamicClient getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return Helpers.isDynamicEnv();
    }

    public boolean isCommandDisabled() {
        return false;
    }

    public String getVersionName() {
        return String.valueOf(4771);
    }
}
