/*
 * Tracks the activities of one application by hash code, each with its latest lifecycle state held
 * in an ActivityInfo. Call register with any Context of the app before callbacks can arrive. Every
 * lifecycle callback turns into a numeric state and goes to updateActivityState, which subclasses
 * can override to add behaviour. unregister detaches the same callbacks object.
 */
package com.vivo.unionsdk.activitytrack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import stringcodec.runtime.internal.decode.impl.StringDecoder;

public class ActivityTracker {
    /**
     * Keys are Activity.hashCode() values. An entry is dropped when its activity reports state 6,
     * so destroyed activities do not linger here.
     */
    public SparseArray<ActivityInfo> activities;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    // 注册Activity状态监听
    public void register(Context context) {
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // 取消Activity状态监听
    public void unregister(Context context) {
        ((Application)context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // 状态值: 1创建 2启动 3恢复 4暂停 5停止 6销毁
    public void updateActivityState(Activity activity, int state) {
        // The hash is the only key, so two live activities with equal hash codes would share one
        // entry.
        int hash = activity.hashCode();
        LOG.d(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 158) + hash + StringDecoder.decode(new byte[]{}, 229) + state);
        // For one activity: create adds an entry with state 1, resume overwrites it with 3 in
        // place, and destroy removes it.
        if (state == 6) {
            activities.remove(hash);
        } else {
            if (activities.get(hash) != null) {
                activities.get(hash).mState = state;
            } else {
                activities.put(hash, new ActivityInfo(activity, state));
            }
        }
    }

    public ActivityTracker() {
        activities = new SparseArray();
        // The callbacks object is built once here, so register and unregister pass the identical
        // instance. Android unregisters only that same object.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                updateActivityState(activity, 1);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                updateActivityState(activity, 2);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                updateActivityState(activity, 3);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                updateActivityState(activity, 4);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                updateActivityState(activity, 5);
            }

            // Saving instance state is not a tracked state, so the map is left unchanged.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                updateActivityState(activity, 6);
            }
        };
    }

    /**
     * Returns the live map itself, so anything the caller changes also changes the tracking.
     */
    public SparseArray<ActivityInfo> getActivities() {
        return this.activities;
    }
}
