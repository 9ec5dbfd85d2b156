package app.core.sdk.bootstrap.modules;

import android.app.Application;

import app.assets.config.PreferenceStore;

/**
 * What the application needs before any module starts: its key-value store.
 */
public final class AppInitializer {

    public static final AppInitializer INSTANCE = new AppInitializer();

    public void initApplication(Application app) {
        PreferenceStore.init(app);
    }
}
