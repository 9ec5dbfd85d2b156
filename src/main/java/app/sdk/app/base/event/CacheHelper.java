package app.sdk.app.base.event;

import android.content.Context;

import java.util.HashMap;

/**
 * The event sender that a module registers in app.registry.SharedInstances.cacheHelper; the stats reports go through it.
 */
public interface CacheHelper {
    void send(Context context, String eventId, HashMap params);
}
