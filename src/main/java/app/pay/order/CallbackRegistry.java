/*
 * Keeps one shared list of AccountCallback listeners and reports a LabelCode result to each of
 * them. Activities join through the static addListener, which takes only activities that implement
 * AccountCallback and are not already listed. dispatchResult then treats codes 0 and 2 as success
 * and any other code as failure.
 */
package app.pay.order;

import java.util.concurrent.CopyOnWriteArrayList;

import app.dto.LabelCode;
import sdk.callback.account.AccountCallback;

public class CallbackRegistry {

    public static CallbackRegistry instance;

    /**
     * A copy-on-write list lets dispatchResult loop over the listeners while another thread adds
     * one, without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<AccountCallback> listeners = new CopyOnWriteArrayList<>();

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    // Adds the activity as a listener when it takes the results.
    public static void addListener(android.app.Activity activity) {
        if (activity instanceof AccountCallback && !getInstance().listeners.contains(activity)) {
            getInstance().listeners.add((AccountCallback) activity);
        }
    }

    public void addListener(LabelCode labelCode) {
    }

    /**
     * A null result is ignored. For example, code 1 calls onFailure(-1, label) on each non-null
     * listener.
     */
    public void dispatchResult(LabelCode labelCode) {
        if(labelCode == null) {
            return;
        }
        for (AccountCallback listener : listeners) {
            if(listener != null) {
                if(labelCode.code == 0 || labelCode.code == 2) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(-1, labelCode.label);
                }
            }
        }
    }

}
