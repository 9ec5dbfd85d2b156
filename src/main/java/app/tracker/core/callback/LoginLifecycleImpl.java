/*
 * Passes lifecycle events to the SocialManager singleton as a @ServiceImpl LifecycleCallbacks.
 * onAttach calls the manager's init, and each activity's create, resume and pause are handed to it
 * with that activity. onAttach is the only method here that initialises the manager.
 */
package app.tracker.core.callback;

import android.app.Activity;
import android.content.Context;

import com.sdk.social.manager.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.tracker.base.sdk.service.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class LoginLifecycleImpl implements LifecycleCallbacks {

    @Override
    public void onAttach(Context context) {
        SocialManager.getInstance().init();
    }

    @Override
    public void onStart() {
        // Only calls getInstance and discards the result; no other call is made on the manager.
        SocialManager.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }
}
