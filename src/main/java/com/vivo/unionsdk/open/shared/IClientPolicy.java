package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

// Builds the SDK clients; the built-in one or one that a loaded plugin provides.
public interface IClientPolicy {
    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int pkgType);

    ISdkClient createDegradeClient(Context context);
}
