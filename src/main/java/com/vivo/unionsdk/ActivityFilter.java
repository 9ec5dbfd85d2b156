package com.vivo.unionsdk;

// Tells the game's own activities from the SDK's pages, which are not tracked.
public class ActivityFilter {
    private static final String SDK_PACKAGE = "com.vivo.unionsdk.";

    public static boolean accepts(String className) {
        return className != null && !className.startsWith(SDK_PACKAGE);
    }

    public static boolean isTrackable(String className) {
        return accepts(className);
    }
}
