/*
 * Keeps a de-duplicated list of string consumers and, on each event, gives each consumer
 * registered at that moment the event id only; the params map is not passed on. The instance comes
 * from InstanceCache, keyed by this class, and the init and activity hooks have empty bodies.
 */
package app.net.http;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.instance.InstanceCache;
import app.cache.items.StringConsumer;

/**
 * The listeners of EventHub's key behaviour events: each one gets the id of every event reported.
 */
public class ListenerRegistry extends InstanceCache {

    private final List<StringConsumer> listeners = new ArrayList<>();
    private int activeFlag = 0;

    public static ListenerRegistry getInstance() {
        return (ListenerRegistry) InstanceCache.getInstance(ListenerRegistry.class);
    }

    /**
     * Null and already registered listeners are ignored, so a consumer added twice is still called
     * once per event.
     */
    public synchronized void addListener(StringConsumer listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void event(String eventId, HashMap<String, String> params) {
        List<StringConsumer> current;
        // Copies the list under the lock and calls listeners outside it, so a listener can
        // register another without disturbing this loop; the new one is first called on the next
        // event.
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (StringConsumer listener : current) {
            listener.accept(eventId);
        }
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void init() {
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy(Activity activity) {
    }
}
