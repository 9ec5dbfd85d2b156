// Stand-in for the com.analytics3 event sender: records each event it receives and prints it.
package com.analytics3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventSender {

    public static final List<String> names = new ArrayList<>();
    public static final List<Map<String, Object>> params = new ArrayList<>();

    public static synchronized void trackEvent(String name, Map<String, ?> values) {
        HashMap<String, Object> copy = new HashMap<>();
        if (values != null) {
            copy.putAll(values);
        }
        names.add(name);
        params.add(copy);
        System.out.println("analytics3 event: " + name + " " + copy);
    }
}
