package app.core.sdk.assets.registry;

/**
 * The spending register that the pay quota reads and reports to (app.registry.SharedInstances.dispatcher).
 */
public final class EventHub {

    public interface Dispatcher {
        // the total spent so far
        int getTotalSeconds();

        // adds a paid amount
        void report(int amount);
    }
}
