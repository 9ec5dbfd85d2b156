package com.vivo.unionsdk.plugin;

// A meta-data entry that the app's manifest must carry, with its value when one is required.
public class ManifestMetaData {
    private final String name;
    private final String value;

    public ManifestMetaData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
