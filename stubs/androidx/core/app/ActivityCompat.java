// Stand-in for androidx.core's ActivityCompat (an AAR this machine cannot fetch): calls the Activity directly.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
