/*
 * Keeps a static table of service implementations keyed by service class and then by index. The
 * table is built once when the class loads, and getInstances returns the same map every time.
 */
package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import app.registry.InstanceRegistry;
import app.tracker.base.sdk.service.lifecycle.LifecycleCallbacks;

public final class ServiceRegistry implements InstanceRegistry {

    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        final SparseArray<Object> loginServices;
        services = new HashMap<>();

        // implementations keyed by index, registered under their service class
        loginServices = new SparseArray<>();
        // Only one entry exists: index 0 under LifecycleCallbacks. Because getInstances returns
        // this live map, any change a caller makes is visible to every other caller.
        loginServices.put(0, new app.tracker.core.callback.LoginLifecycleImpl());
        services.put(LifecycleCallbacks.class, loginServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return services;
    }
}
