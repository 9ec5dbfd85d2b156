package app.core.sdk.init.bootstrap;

import android.app.Application;
import android.content.Context;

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
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
