/*
 * Collects the components a package declares into maps keyed by class name, along with its
 * meta-data Bundle. Adding an entry whose name is already present replaces the earlier one. The
 * getters return the live maps, so changes made through them change this object.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.plugin.ActivityEntry;
import com.vivo.unionsdk.plugin.ComponentEntry;

import java.util.HashMap;
import java.util.Map;

// The components and meta-data that the app's own package declares, by class name.
public class PluginDescriptor {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> receivers = new HashMap<>();
    private final Map<String, ComponentEntry> services = new HashMap<>();
    /**
     * Holds every service plus any entry added through addComponent, so each service is found in
     * both this map and services.
     */
    private final Map<String, ComponentEntry> components = new HashMap<>();
    private final Map<String, ComponentEntry> providers = new HashMap<>();
    private Bundle metaData;

    public void addActivity(ActivityEntry entry) {
        activities.put(entry.getName(), entry);
    }

    public void addReceiver(ActivityEntry entry) {
        receivers.put(entry.getName(), entry);
    }

    /**
     * Puts the entry in two maps; to remove a service fully, drop it from both.
     */
    public void addService(ComponentEntry entry) {
        services.put(entry.getName(), entry);
        components.put(entry.getName(), entry);
    }

    public void addComponent(ComponentEntry entry) {
        components.put(entry.getName(), entry);
    }

    public void addProvider(ComponentEntry entry) {
        providers.put(entry.getName(), entry);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getReceivers() {
        return receivers;
    }

    public Map<String, ComponentEntry> getServices() {
        return services;
    }

    public Map<String, ComponentEntry> getComponents() {
        return components;
    }

    public Map<String, ComponentEntry> getProviders() {
        return providers;
    }
}
