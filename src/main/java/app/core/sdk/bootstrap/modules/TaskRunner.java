package app.core.sdk.bootstrap.modules;

import android.app.Application;
import android.content.Context;

import app.core.utils.android.module.lifecycle.AppLifecycle;
import sdk.callback.FinishCallback;

/**
 * Runs the start-up initializers (the registered AppLifecycle service) and tells SdkManager when they are done.
 */
public class TaskRunner {

    private final AppLifecycle service;

    public TaskRunner(AppLifecycle service) {
        this.service = service;
    }

    public void onApplicationCreate(Application app) {
        service.onAppCreate(app);
    }

    public void register(FinishCallback callback) {
        service.initAsync(callback);
    }

    public void attachContext(Context context) {
        service.initialize(context);
    }
}
