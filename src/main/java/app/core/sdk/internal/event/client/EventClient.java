package app.core.sdk.internal.event.client;

import android.content.Context;

import sdk.callback.ReturnCallback;

/**
 * The config module that registers itself in app.registry.SharedInstances.eventClient; app.core.bridge.ConfigManager drives it.
 */
public interface EventClient {
    void init(Context context, String value);

    void send(int interval, ReturnCallback callback);

    void setDebug(boolean debug, String value);
}
