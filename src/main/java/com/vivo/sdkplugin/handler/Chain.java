/*
 * Lets one step of a handler chain pass control on to the next step.
 */
package com.vivo.sdkplugin.handler;

public interface Chain {
    void proceed();
}
