/*
 * Holds a fixed registry that maps three service types to one implementation each. The map is
 * filled once in the static initializer when the class loads, and getInstances hands out that same
 * shared map.
 */
package com.velvemex;

import android.util.SparseArray;

import java.util.HashMap;

import app.registry.InstanceRegistry;
import app.assets.service.lifecycle.AdLifecycleService;
import app.lifecycle.impl.AppLifecycleImpl;
import app.net.http.ApplicationLifecycleImpl;
import app.pay.order.LifecycleBridge;
import app.pay.sdk.api.service.lifecycle.LifecycleListener;
import app.tracker.base.sdk.service.lifecycle.ApplicationLifecycle;

/**
 * Contains registrations of services in the application.
 */
public final class ServiceRegistry implements InstanceRegistry {

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        // The static map itself is returned, so any change a caller makes is seen by every later
        // caller.
        return servicesByType;
    }

    private static final HashMap<Class, SparseArray<Object>> servicesByType =
            new HashMap<Class, SparseArray<Object>>();

    static {
        HashMap<Class, SparseArray<Object>> services = servicesByType;
        SparseArray<Object> array;

        // Each type gets its own SparseArray with a single entry at key 0. Reusing the array
        // without creating a new one would make all three types share the last set of entries.
        array = new SparseArray<>();
        array.put(0, new AppLifecycleImpl());
        services.put(AdLifecycleService.class, array);

        array = new SparseArray<>();
        array.put(0, new ApplicationLifecycleImpl());
        services.put(ApplicationLifecycle.class, array);

        array = new SparseArray<>();
        array.put(0, new LifecycleBridge());
        services.put(LifecycleListener.class, array);
    }
}
