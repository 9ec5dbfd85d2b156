// Stand-in for androidx.multidex.MultiDex (AAR not served here): the runtime loads every dex itself, so install has nothing to add.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    public static void install(Context context) {
    }
}
