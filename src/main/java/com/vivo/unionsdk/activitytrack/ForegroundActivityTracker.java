/*
 * Extends the basic tracking to remember the foreground activity and to push state changes into
 * ActivityStateNotifier. A resumed activity that ActivityFilter accepts becomes the foreground. A
 * rejected one is kept as a fallback for getForegroundActivity. mergeActivities imports entries
 * from another tracker and subscribes to login events. When setState later receives event 2, the
 * tracker unsubscribes and replays the current state to the notifier.
 */
package com.vivo.unionsdk.activitytrack;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.account.state.ActivityStateNotifier;
import com.vivo.unionsdk.account.state.LoginStateListener;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import stringcodec.runtime.internal.decode.impl.StringDecoder;
import stringcodec.runtime.internal.decode.impl.StringDecoder2;

public class ForegroundActivityTracker extends ActivityTracker implements LoginStateListener {

    /**
     * Hash of the last resumed activity that ActivityFilter accepted. It is 0 until one is
     * recorded.
     */
    private int foregroundHash;
    /**
     * Hash of the last resumed activity the filter rejected. It is used only when the foreground
     * entry is gone.
     */
    private int otherActivityHash;

    public void mergeActivities(SparseArray<ActivityInfo> outerActivities) {
        for (int i = 0; i < outerActivities.size(); i++) {
            int hash = outerActivities.keyAt(i);
            LOG.d(StringDecoder2.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 105) + hash);
            // Existing entries win and only unknown hashes are copied. A copied entry in state 3
            // becomes the foreground; if several are, the last in key order wins.
            if (this.activities.get(hash) == null) {
                activities.put(hash, outerActivities.valueAt(i));
                if (outerActivities.valueAt(i).mState == 3) {
                    foregroundHash = hash;
                }
            }
        }
        // Subscribing here means setState is told about login events after the merge.
        ActivityStateNotifier.getInstance().addListener(this);
    }

    public Activity getForegroundActivity() {
        // Once the foreground activity is destroyed its entry is gone and this lookup is null. The
        // rejected activity is then tried, and null is returned if both are missing.
        ActivityInfo activityInfo = this.activities.get(this.foregroundHash);
        LOG.d(StringDecoder.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 80) + this.foregroundHash + StringDecoder2.decode(new byte[]{}, 32) + activityInfo);
        if (activityInfo != null) {
            return activityInfo.mActivity;
        } else {
            activityInfo = this.activities.get(this.otherActivityHash);
            return null == activityInfo ? null : activityInfo.mActivity;
        }
    }

    @Override
    public void updateActivityState(Activity activity, int state) {
        int hash = activity.hashCode();
        boolean became_stopped = false;
        boolean became_background = false;
        // This is checked before super changes the map, so it is true only when no activity was
        // tracked before this event.
        boolean became_none = this.activities.size() == 0;
        if (state == 3) {
            if (ActivityFilter.accepts(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 211));
                this.foregroundHash = hash;
            } else {
                LOG.d(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 58));
                this.otherActivityHash = hash;
            }
        } else if (this.foregroundHash == hash && state == 4) {
            LOG.d(StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 44));
            became_background = true;
        } else if (this.foregroundHash == hash && state == 5) {
            LOG.d(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 79));
            became_stopped = true;
        }
        LOG.i(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 107) + hash + StringDecoder.decode(new byte[]{}, 190) + state);
        // The flags are computed before this call and the notifications after it, so the final
        // size check sees the map after a destroy has removed its entry.
        super.updateActivityState(activity, state);
        // Nothing is sent while the notifier is in state 1. One event can send several states. For
        // example, a create into an empty map sends 3, that activity's later accepted resume sends
        // 4, and destroying the last tracked activity sends 6.
        if (ActivityStateNotifier.getInstance().getState() != 1) {
            if (became_none) {
                ActivityStateNotifier.getInstance().setState(3);
            }
            if (became_stopped) {
                ActivityStateNotifier.getInstance().setState(7);
            }
            if (became_background) {
                ActivityStateNotifier.getInstance().setState(5);
            } else if (state == 3 && ActivityFilter.accepts(activity.getClass().getCanonicalName())) {
                ActivityStateNotifier.getInstance().setState(4);
            }
            if (this.activities.size() == 0) {
                ActivityStateNotifier.getInstance().setState(6);
            }
        }
    }

    @Override
    public void setState(int eventType) {
        // On event 2 the tracker stops listening. It then reports 3 if any activity is tracked,
        // and also 4 if the foreground activity is still tracked.
        if (eventType == 2) {
            ActivityStateNotifier.getInstance().removeListener(this);
            if (this.activities.size() > 0) {
                ActivityStateNotifier.getInstance().setState(3);
            }
            if (this.activities.get(this.foregroundHash) != null) {
                ActivityStateNotifier.getInstance().setState(4);
            }
        }
    }
}
