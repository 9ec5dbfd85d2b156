package app.core.tracking.impl;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters of an analytics event for the SDK (the plugins' shared helper).
 */
public final class AnalyticsHelper {

    public static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    // A copy of the event's values that the SDK may change; none gives an empty map.
    public static HashMap<String, Object> buildEventParams(Map<String, ?> values) {
        HashMap<String, Object> params = new HashMap<>();
        if (values != null) {
            params.putAll(values);
        }
        return params;
    }
}
