/*
 * Holds two immutable start flags, debug and enabled. They are exposed both as public final fields
 * and through getters that return them unchanged.
 */
package app.core.sdk.init.bootstrap;

/**
 * The configuration the SDK is started with (SdkManager.initWithConfig).
 */
public class SdkConfig {

    public final boolean debug;
    public final boolean enabled;

    public SdkConfig(boolean debug, boolean enabled) {
        this.debug = debug;
        this.enabled = enabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
