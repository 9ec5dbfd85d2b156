/*
 * Declares a source of a map from each class to its objects, keyed by int.
 */
package app.registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface InstanceRegistry {
    HashMap<Class, SparseArray<Object>> getInstances();
}
