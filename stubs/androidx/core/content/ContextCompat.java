// Stand-in for androidx.core's ContextCompat (an AAR this machine cannot fetch): calls the Context directly.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
