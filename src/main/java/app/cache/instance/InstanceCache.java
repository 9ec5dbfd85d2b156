/*
 * Keeps one instance per class in a shared map and builds it on first request through the
 * no-argument constructor.
 */
package app.cache.instance;

import java.util.HashMap;

/**
 * Base of the singletons: one instance per class, created on first request.
 */
public class InstanceCache {

    private static final HashMap<Class<?>, Object> instances = new HashMap<>();

    public static synchronized Object getInstance(Class<?> clazz) {
        Object instance = instances.get(clazz);
        if (instance == null) {
            try {
                // Any construction failure, including a missing or inaccessible constructor, is
                // rethrown as IllegalStateException, and nothing is cached.
                instance = clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            instances.put(clazz, instance);
        }
        return instance;
    }
}
