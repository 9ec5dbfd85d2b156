/*
 * Holds a component's class name, which both getName and getClassName return, and a resource id
 * that stays 0 until it is set.
 */
package com.vivo.unionsdk.plugin;

// A manifest component (activity, service, provider, ...) by class name.
public class ComponentEntry {
    private final String name;
    private int resourceId;

    public ComponentEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
