/*
 * Builds, once at class load, a static map from service class to a SparseArray holding one
 * implementation at key 0, and hands that same map to callers through getInstances.
 */
package com.nortatro;

import android.util.SparseArray;

import java.util.HashMap;

import app.bootstrap.LifecycleServiceImpl;
import app.registry.InstanceRegistry;
import app.core.utils.android.registry.loader.ExtensionLifecycleService;
import app.core.utils.android.module.lifecycle.AppLifecycle;
import app.startup.StartupService;

public final class ClassRegistry implements InstanceRegistry {

    /**
     * Static, so every ClassRegistry instance shares this one map, which only the static
     * initializer fills.
     */
    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {

        {
            SparseArray<Object> itemArray = new SparseArray<>();

            itemArray.put(0, new LifecycleServiceImpl());

            serviceMap.put(ExtensionLifecycleService.class, itemArray);
        }

        {
            SparseArray<Object> itemArray = new SparseArray<>();

            itemArray.put(0, new StartupService());

            serviceMap.put(AppLifecycle.class, itemArray);
        }

    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        // Returns the live map rather than a copy, so any change a caller makes is seen by every
        // later caller.
        return serviceMap;
    }

}
