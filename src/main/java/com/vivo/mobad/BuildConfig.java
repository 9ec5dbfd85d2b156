package com.vivo.mobad;

/**
 * The ad SDK's build flags.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
