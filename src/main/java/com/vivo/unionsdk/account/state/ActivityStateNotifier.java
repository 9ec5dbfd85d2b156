/*
 * Keeps one process-wide integer login state, starting at 1, together with a list of listeners.
 * setState pushes each real change to all listeners synchronously on the caller's thread.
 * addListener replays the steps that lead up to the current state on the UI thread. Foreground
 * activity lookup goes to a ForegroundActivityTracker, which init registers with the context and
 * fills with the given activities.
 */
package com.vivo.unionsdk.account.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activitytrack.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.vivo.secboxsdk.strings.StringDecoder3;
import com.vivo.secboxsdk.strings.StringDecoder4;

public class ActivityStateNotifier {
    private ForegroundActivityTracker activityStore;
    private List<LoginStateListener> listeners = new ArrayList<>();
    private int state = 1;

    public static class InstanceHolder {
        /**
         * Holder idiom: the instance is built when getInstance first loads InstanceHolder, and JVM
         * class initialisation makes that thread-safe.
         */
        private static final ActivityStateNotifier INSTANCE = new ActivityStateNotifier();

        public static ActivityStateNotifier getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityStateNotifier getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getState() {
        return this.state;
    }

    public void removeListener(LoginStateListener loginStateListener) {
        this.listeners.remove(loginStateListener);
    }

    private ActivityStateNotifier() {
        this.activityStore = new ForegroundActivityTracker();
    }

    // Replays on the UI thread the state steps leading up to the current state to the given listener.
    private void dispatchState(final LoginStateListener loginStateListener) {
        // Read before posting, so the replay reflects the state at addListener time; a setState
        // made meanwhile reaches the listener directly and may arrive before the replay.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {

            @Override
            public void doTask() {
                // For example, state 4 replays 1,2,3,4, state 5 replays 1,2,3, state 6 replays
                // 1,2, and any value outside 2 to 6 replays only 1.
                loginStateListener.setState(1);
                if (currentState == 2 || currentState == 6) {
                    loginStateListener.setState(2);
                }
                if (currentState == 3 || currentState == 5) {
                    loginStateListener.setState(2);
                    loginStateListener.setState(3);
                }
                if (currentState == 4) {
                    loginStateListener.setState(2);
                    loginStateListener.setState(3);
                    loginStateListener.setState(4);
                }
            }
        });
    }

    public void init(Context context, SparseArray<ActivityInfo> activities) {
        // Registers the tracker with the context before merging the activities into it.
        this.activityStore.register(context);
        this.activityStore.mergeActivities(activities);
    }

    public Activity getCurrentActivity() {
        return this.activityStore.getForegroundActivity();
    }

    public void addListener(LoginStateListener loginStateListener) {
        // Duplicates are not added, but the replay still runs on every call.
        if (!this.listeners.contains(loginStateListener)) {
            this.listeners.add(loginStateListener);
        }
        dispatchState(loginStateListener);
    }

    public void setState(int state) {
        // Setting the same value only logs; listeners are not notified.
        if (this.state == state) {
            LOG.d(StringDecoder4.decode(new byte[]{}, 18), StringDecoder3.decode(new byte[]{}, 199) + state);
            return;
        }
        this.state = state;
        LOG.d(StringDecoder3.decode(new byte[]{}, 249), StringDecoder4.decode(new byte[]{}, 225) + state);
        // Iterates over a copy so listeners can add or remove listeners while being notified
        // without a ConcurrentModificationException.
        Iterator<LoginStateListener> it = new ArrayList<>(this.listeners).iterator();
        while (it.hasNext()) {
            it.next().setState(state);
        }
    }
}
