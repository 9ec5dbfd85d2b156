/*
 * Collects entries read from the reference manifest into separate lists by kind, each kept in
 * insertion order with duplicates allowed. The getters return the live lists, not copies, so code
 * that reads them can also change the registry.
 */
package com.vivo.unionsdk.plugin;

import java.util.ArrayList;

// What the SDK's reference manifest asks of the app's own manifest (read by ManifestParser).
public class ComponentRegistry {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> disabledActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenActivities = new ArrayList<>();
    private final ArrayList<ComponentEntry> components = new ArrayList<>();
    private final ArrayList<ComponentEntry> forbiddenComponents = new ArrayList<>();
    /**
     * Each pair maps one component name to another.
     */
    private final ArrayList<IntentPair> entries = new ArrayList<>();
    private final ArrayList<String> permissions = new ArrayList<>();
    private final ArrayList<String> features = new ArrayList<>();
    private final ArrayList<ManifestMetaData> metaData = new ArrayList<>();
    /**
     * The id, layout and string name lists have no adder here; they can only be filled through the
     * live lists their getters return.
     */
    private final ArrayList<String> idNames = new ArrayList<>();
    private final ArrayList<String> layoutNames = new ArrayList<>();
    private final ArrayList<String> stringNames = new ArrayList<>();

    public void addFlaggedActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    /**
     * Unflagged activities go to the disabled list.
     */
    public void addUnflaggedActivity(ActivityEntry entry) {
        disabledActivities.add(entry);
    }

    /**
     * Adds to the forbidden activity list, not to activities.
     */
    public void addActivity(ActivityEntry entry) {
        forbiddenActivities.add(entry);
    }

    public void addComponent(ComponentEntry entry) {
        components.add(entry);
    }

    /**
     * Providers go to the forbidden component list; other components go to components through
     * addComponent.
     */
    public void addProvider(ComponentEntry entry) {
        forbiddenComponents.add(entry);
    }

    public void addEntry(IntentPair pair) {
        entries.add(pair);
    }

    public void addPermission(String name) {
        permissions.add(name);
    }

    public void addFeature(String name) {
        features.add(name);
    }

    /**
     * Meta-data added by name alone has a null value.
     */
    public void addMeta(String name) {
        metaData.add(new ManifestMetaData(name, null));
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getDisabledActivities() {
        return disabledActivities;
    }

    public ArrayList<ActivityEntry> getForbiddenActivities() {
        return forbiddenActivities;
    }

    public ArrayList<ComponentEntry> getComponents() {
        return components;
    }

    public ArrayList<ComponentEntry> getForbiddenComponents() {
        return forbiddenComponents;
    }

    public ArrayList<IntentPair> getEntries() {
        return entries;
    }

    public ArrayList<String> getPermissions() {
        return permissions;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    public ArrayList<ManifestMetaData> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getIdNames() {
        return idNames;
    }

    public ArrayList<String> getLayoutNames() {
        return layoutNames;
    }

    public ArrayList<String> getStringNames() {
        return stringNames;
    }
}
