/*
 * Exposes one fixed, statically built lookup table through the registry interface, mapping
 * ModuleKey to a sparse array whose slot 0 holds a single RequestRouter.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import app.registry.InstanceRegistry;
import app.core.sdk.api.account.module.ModuleKey;
import app.bridge.RequestRouter;

public final class ModuleRegistry implements InstanceRegistry {
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap();

    static {
        final SparseArray<Object> moduleKeyMap = new SparseArray<>();
        // The router is created once when the class loads, so every caller of getInstances shares
        // it.
        moduleKeyMap.put(0, new RequestRouter());

        registry.put(ModuleKey.class, moduleKeyMap);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return registry;
    }
}
