// Stand-in for the AIDL interface IClient of the vivo service app (the app the union SDK binds to).
// In-process only: Stub.asInterface hands back the local object that a bound Binder carries.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IClient extends IInterface {
    void doCommandCallback(int command, String bundle) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IClient ? (IClient) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
