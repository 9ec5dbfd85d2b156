package app.core.sdk.bootstrap.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * One module of the SDK as SdkManager starts it; each holder forwards to the service its module registered.
 */
public class ModuleHolder {

    public void startup() {
    }

    public void attachBaseContext(Application app, Context base) {
    }

    public void onApplicationCreate(Application app) {
    }

    public void attachContext(Context context) {
    }

    public void onActivityCreateHook(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
