/*
 * Policy that initialises activity-state tracking and returns a VivoSdkClient, with VivoSdkImpl as
 * the fallback client.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.state.ActivityStateNotifier;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.client.VivoSdkImpl;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

// The built-in policy: the service-app client, and the web client as the degrade one.
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int pkgType) {
        // The notifier is initialised with the activity table on each createClient call, before
        // the client is built.
        ActivityStateNotifier.getInstance().init(context, activities);
        return new VivoSdkClient();
    }

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new VivoSdkImpl();
    }
}
