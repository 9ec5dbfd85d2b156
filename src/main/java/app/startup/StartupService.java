/*
 * Connects app lifecycle callbacks to StartupManager. initialize starts the one-time startup, and
 * initAsync registers a listener that passes completion on to the given FinishCallback. initAsync
 * must run before StartupManager calls retry, or the callback is never called.
 */
package app.startup;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.callback.FinishCallback;
import app.core.utils.android.module.lifecycle.AppLifecycle;

@ServiceImpl
public class StartupService implements AppLifecycle {


    @Override
    public void onAppCreate(Application context) {

    }

    @Override
    public void initialize(Context context) {
        StartupManager.getInstance().init();
    }

    @Override
    public void initAsync(final FinishCallback callback) {

        StartupManager.getInstance().setFinishListener(new StartupManager.FinishListener() {
            @Override
            public void onFinish() {
                // A null callback is allowed; completion is then ignored.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }


}
