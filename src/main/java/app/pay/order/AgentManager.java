/*
 * Keeps two keyed stores under the instance lock. One holds sets of string values per key, used to
 * mark named orders. The other holds lists of OrderRecord per key, found and removed by
 * transaction number. query looks up a name in the value sets and answers with a cacheable
 * RequestSpec tagged with the matching key, then sends every stored record to the query callback.
 * update marks a name under a tag and notifies each ActivityCallback listener; all callbacks run
 * outside the lock.
 */
package app.pay.order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.config.Logger;
import app.core.pay.callback.QueryCallback;
import app.core.pay.query.OrderRecord;
import app.core.pay.query.QueryResult;
import app.core.pay.query.QueryStatus;
import app.dto.ArticleInfo;
import app.dto.RequestSpec;

/**
 * The pay channels' order store: values (order names, pay numbers) kept under a key, the paid orders waiting for
 * their delivery report, and the queries over them.
 */
public class AgentManager {

    public interface ActivityCallback {
        void onCallback(RequestSpec query, ArticleInfo bean);
    }

    private static final String TAG = "AgentManager";
    private static final AgentManager INSTANCE = new AgentManager();

    /**
     * Duplicate values under a key collapse in the HashSet; a key's set is created by its first
     * put and stays, even after clearValue empties it.
     */
    private final HashMap<String, Set<String>> values = new HashMap<>();
    /**
     * Records keep insertion order and may repeat, because saveRecord does not check for an
     * existing transaction number.
     */
    private final HashMap<String, List<OrderRecord>> records = new HashMap<>();
    /**
     * Copy-on-write lets update iterate the listeners without locking while others are being
     * added.
     */
    private final CopyOnWriteArrayList<ActivityCallback> listeners = new CopyOnWriteArrayList<>();
    private QueryCallback queryCallback;
    /**
     * Volatile so that isProcessing on another thread sees the flag; it is true only while query
     * scans the value sets.
     */
    private volatile boolean processing;

    public static AgentManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ActivityCallback listener) {
        // Null and already registered listeners are skipped.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setQueryCallback(QueryCallback callback) {
        this.queryCallback = callback;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void report(String event, String name) {
        Logger.log(TAG, event + " " + name);
    }

    public synchronized void put(String key, String value) {
        Set<String> set = values.get(key);
        if (set == null) {
            set = new HashSet<>();
            values.put(key, set);
        }
        set.add(value);
    }

    /**
     * Same as put.
     */
    public void saveValue(String key, String value) {
        put(key, value);
    }

    public synchronized boolean containsKey(String key, String value) {
        Set<String> set = values.get(key);
        return set != null && set.contains(value);
    }

    public synchronized void clearValue(String key, String value) {
        Set<String> set = values.get(key);
        if (set != null) {
            set.remove(value);
        }
    }

    public synchronized void saveRecord(String key, OrderRecord record) {
        List<OrderRecord> list = records.get(key);
        if (list == null) {
            list = new ArrayList<>();
            records.put(key, list);
        }
        list.add(record);
    }

    /**
     * Returns the first record in insertion order whose transaction number is equal, or null when
     * the key has no list or transNo is null.
     */
    public synchronized OrderRecord findRecord(String key, String transNo) {
        List<OrderRecord> list = records.get(key);
        if (list != null && transNo != null) {
            for (OrderRecord record : list) {
                if (transNo.equals(record.getTransNo())) {
                    return record;
                }
            }
        }
        return null;
    }

    public synchronized void clearRecord(String key, String transNo) {
        List<OrderRecord> list = records.get(key);
        if (list == null) {
            return;
        }
        Iterator<OrderRecord> it = list.iterator();
        while (it.hasNext()) {
            // Removes every matching record, not only the first one that findRecord would return.
            if (it.next().getTransNo().equals(transNo)) {
                it.remove();
            }
        }
    }

    // The store is asked whether the named order is held: the answer names the key that holds it (cacheable), or none.
    // The paid orders still waiting for their delivery report are handed to the query callback.
    public void query(String name, app.tracker.core.api.OrderQueryCallback callback) {
        processing = true;
        RequestSpec found = null;
        synchronized (this) {
            // HashMap key order is unspecified, so if the name is held under several keys, which
            // tag gets reported is not fixed.
            for (String key : values.keySet()) {
                if (values.get(key).contains(name)) {
                    found = new RequestSpec.RequestSpecBuilder().setTag(key).setCacheable(true).build();
                    break;
                }
            }
        }
        // Cleared before the callback runs, so isProcessing already reads false inside it.
        processing = false;
        if (callback != null) {
            // When no key holds the name, both arguments are null.
            callback.onResult(found, found == null ? null : new ArticleInfo(name));
        }
        // Collects the records under the lock so that queryCallback is called without holding it;
        // the records stay stored, so each query reports them again until clearRecord removes
        // them.
        List<OrderRecord> waiting = new ArrayList<>();
        synchronized (this) {
            for (List<OrderRecord> list : records.values()) {
                waiting.addAll(list);
            }
        }
        if (queryCallback != null) {
            for (OrderRecord record : waiting) {
                // Each waiting record gets its own callback, with a QueryStatus built from true
                // and a QueryResult holding that record's transaction number.
                queryCallback.onResult(new QueryStatus(true), new QueryResult(record.getTransNo()));
            }
        }
    }

    // Marks the named order under the tag and hands it to the listeners.
    public void update(String tag, String name) {
        put(tag, name);
        // Unlike in query, setCacheable is not called on this spec.
        RequestSpec spec = new RequestSpec.RequestSpecBuilder().setTag(tag).build();
        // The name is stored before the listeners run, so a listener that calls containsKey(tag,
        // name) gets true.
        for (ActivityCallback listener : listeners) {
            listener.onCallback(spec, new ArticleInfo(name));
        }
    }
}
