/*
 * Passes the application's lifecycle to SdkManager: the base context on attach, then on create a
 * creation notice followed by initialisation.
 */
package app.core.sdk.init.bootstrap;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class StatsApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkManager.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.onApplicationCreate(this);
        // The first SdkConfig flag is true only when the app is flagged debuggable.
        SdkManager.initWithConfig(this, new SdkConfig((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0, true));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
