package app.core.utils.android.module.lifecycle;

import android.app.Application;
import android.content.Context;

import sdk.callback.FinishCallback;

/**
 * Lifecycle service of the start-up task runner (implemented by app.startup.StartupService).
 */
public interface AppLifecycle {
    void onAppCreate(Application context);

    void initialize(Context context);

    void initAsync(FinishCallback callback);
}
