/*
 * Obtains an identifier string by binding to a service named by a decoded package and class, then
 * making one raw binder call to it. The connection callback hands the binder to getIdentifier
 * through a one-slot blocking queue. getIdentifier writes an interface token, sends transaction
 * code 3 and reads a string from the reply. An empty string is returned when binding is refused or
 * the call fails.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import obfuscator.runtime.core.strings.decoder.StringDecoder;
import obfuscator.runtime.core.strings.decoder.StringDecoder2;

public final class ServiceIdentifier extends IdProvider {
    private Context context;
    /**
     * onServiceConnected puts the binder into binderQueue, where getIdentifier waits for it.
     * Disconnects are ignored.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                binderQueue.put(iBinder);
            } catch (Exception ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };
    /**
     * With capacity 1, a second put blocks until the first binder has been taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public ServiceIdentifier(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder2.client(new byte[0], 5));
        intent.setComponent(new ComponentName(StringDecoder2.client(new byte[0], 178), StringDecoder.decode(new byte[0], 214)));
        String result = "";
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not already
        // running.
        if (this.context.bindService(intent, this.serviceConnection, 1)) {
            try {
                // Blocks until the service connection delivers its binder.
                IBinder binder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[0], 81));
                    binder.transact(3, data, reply, 0);
                    // readException rethrows any exception the service wrote into the reply, so
                    // the string is read only after a successful call.
                    reply.readException();
                    result = reply.readString();
                    this.context.unbindService(this.serviceConnection);
                } catch (Throwable ignored) {
                }
                // The inner catch absorbs transaction errors, so both parcels are recycled whether
                // or not the call succeeded.
                data.recycle();
                reply.recycle();
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
