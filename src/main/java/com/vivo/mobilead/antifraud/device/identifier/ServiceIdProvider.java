/*
 * Obtains the identifier over Binder: getIdentifier binds to a named service, waits for the
 * connection callback to hand over the IBinder through a one-slot queue, then sends one raw
 * transaction and reads a string from the reply. Each call binds afresh and unbinds after the
 * transaction, whether it succeeded or failed.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import textguard.runtime.core.decode.impl.StringDecoder;
import textguard.runtime.core.decode.impl.StringDecoder2;

/**
 * 策略模式：绑定服务并通过 Binder 获取标识
 */
public final class ServiceIdProvider extends IdProvider {
    /**
     * Capacity one: the callback puts the binder and getIdentifier takes it, passing it from the
     * callback thread to the caller.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private final Context context;
    private ServiceConnection connection;

    public ServiceIdProvider(Context context) {
        this.context = context;
        this.connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    binderQueue.put(service);
                } catch (InterruptedException ignored) {}
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {}
        };
    }

    @Override
    public final String getIdentifier() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder2.client(new byte[]{}, 48), StringDecoder.decrypt(new byte[]{}, 41));
        intent.setAction(StringDecoder.decrypt(new byte[]{}, 86));
        intent.putExtra(StringDecoder.decrypt(new byte[]{}, 240), context.getPackageName());
        // BIND_AUTO_CREATE starts the service if needed; false means nothing could be bound, so no
        // callback will arrive.
        boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) return "";
        try {
            // Blocks with no time limit until onServiceConnected delivers the binder.
            IBinder binder = binderQueue.take();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = "";
            try {
                data.writeInterfaceToken(StringDecoder2.client(new byte[]{}, 145));
                // Flags 0 make this a synchronous call, so the reply is filled before transact
                // returns.
                binder.transact(3, data, reply, 0);
                // Rethrows an exception written by the remote side, which the catch below turns
                // into an empty string.
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return "";
            }
            data.recycle();
            reply.recycle();
            context.unbindService(connection);
            return result;
        } catch (Exception e) {
            return "";
        }
    }
}
