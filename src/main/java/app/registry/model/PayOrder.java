/*
 * One no-argument hook; SharedInstances.payOrder holds the registered implementation.
 */
package app.registry.model;

public interface PayOrder {
    void handle();
}
