package app.sdk.app.base.event;

import android.content.Context;

import java.util.HashMap;

/**
 * The event sender that a module registers in app.registry.SharedInstances.statsSender; the stats reports go through it.
 */
public interface StatsEventSender {
    void send(Context context, String eventId, HashMap params);
}
