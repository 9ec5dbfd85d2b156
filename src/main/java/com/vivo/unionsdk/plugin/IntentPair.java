package com.vivo.unionsdk.plugin;

// A component that the manifest maps from one name to another.
public class IntentPair extends ComponentEntry {
    private final String toName;

    public IntentPair(String fromName, String toName) {
        super(fromName);
        this.toName = toName;
    }

    public String getToName() {
        return toName;
    }
}
