/*
 * Reads three identifier strings from another process over Binder, two of them keyed by an app id
 * string. Stub.asInterface gives callers either the in-process Stub or a Proxy around a remote
 * binder. Proxy methods write the interface token and any app id into a Parcel and send it under a
 * numeric code. The service's Stub.onTransact reads these back in the same order, calls the
 * implementation and writes the string result. Proxy.sDefaultImpl, set once via
 * Stub.setDefaultImpl, answers calls whose transaction returns false.
 */
package com.vivo.mobilead.id.third.aidl.deviceidservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import secure.strings.internal.codec.decoder.StringDecoder;
import secure.strings.internal.codec.decoder.StringDecoder2;

public interface IDeviceIdService extends IInterface {
   String getAAID(String appId) throws RemoteException;

   String getOAID() throws RemoteException;

   String getVAID(String appId) throws RemoteException;

   /**
    * No-op implementation: every identifier method returns null without IPC, and asBinder returns
    * null.
    */
   public static class Default implements IDeviceIdService {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public String getAAID(String appId) throws RemoteException {
         return null;
      }

      @Override
      public String getOAID() throws RemoteException {
         return null;
      }

      @Override
      public String getVAID(String appId) throws RemoteException {
         return null;
      }
   }

   /**
    * Service-side base class: a subclass supplies getAAID, getOAID and getVAID, and onTransact
    * unpacks requests and calls them.
    */
   public abstract static class Stub extends Binder implements IDeviceIdService {
      private static final String DESCRIPTOR = null;
      /**
       * Codes do not follow declaration order: 1 is getOAID, 2 getVAID and 3 getAAID. Proxy and
       * onTransact must use the same numbers, or a request reaches the wrong method.
       */
      public static final int TRANSACTION_getAAID = 3;
      public static final int TRANSACTION_getOAID = 1;
      public static final int TRANSACTION_getVAID = 2;

      public Stub() {
         // Attaching this object lets queryLocalInterface in the same process return it, so
         // asInterface hands back the Stub itself instead of a Proxy.
         this.attachInterface(this, StringDecoder.timer(new byte[]{}, 149));
      }

      /**
       * Returns null for a null binder, the local implementation when the binder belongs to this
       * process and matches the descriptor, and otherwise a new Proxy wrapping it.
       */
      public static IDeviceIdService asInterface(IBinder binder) {
         byte[] descriptorBytes = new byte[]{};
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.timer(descriptorBytes, 108));
            return (IDeviceIdService)(localInterface != null && localInterface instanceof IDeviceIdService ? (IDeviceIdService)localInterface : new IDeviceIdService.Stub.Proxy(binder));
         }
      }

      public static IDeviceIdService getDefaultImpl() {
         return IDeviceIdService.Stub.Proxy.sDefaultImpl;
      }

      /**
       * Throws IllegalStateException once a fallback is set, so only the first non-null impl is
       * kept. A null impl returns false and changes nothing.
       */
      public static boolean setDefaultImpl(IDeviceIdService impl) {
         if (IDeviceIdService.Stub.Proxy.sDefaultImpl != null) {
            String message = StringDecoder2.client(new byte[]{}, 169);
            throw new IllegalStateException(message);
         } else {
            boolean updated;
            if (impl != null) {
               IDeviceIdService.Stub.Proxy.sDefaultImpl = impl;
               updated = true;
            } else {
               updated = false;
            }

            return updated;
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Dispatches on the code after checking the token. For codes 2 and 3 the app id is read
       * right after that check, in the order Proxy wrote it; for example, code 3 reads the app id,
       * passes it to getAAID and writes the returned string after a no-exception header. The
       * interface query writes the descriptor, and unknown codes go to Binder's default handling.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         byte[] descriptorBytes = new byte[]{};
         String descriptor = StringDecoder2.client(descriptorBytes, 198);
         boolean handled;
         if (code != 1) {
            if (code != 2) {
               if (code != 3) {
                  // IBinder.INTERFACE_TRANSACTION
                  if (code != 1598968902) {
                     handled = super.onTransact(code, data, reply, flags);
                  } else {
                     reply.writeString(descriptor);
                     handled = true;
                  }
               } else {
                  data.enforceInterface(descriptor);
                  // Reading the argument here matches Proxy.getAAID, which writes the token first
                  // and the app id second.
                  String aaid = this.getAAID(data.readString());
                  reply.writeNoException();
                  reply.writeString(aaid);
                  handled = true;
               }
            } else {
               data.enforceInterface(descriptor);
               String vaid = this.getVAID(data.readString());
               reply.writeNoException();
               reply.writeString(vaid);
               handled = true;
            }
         } else {
            data.enforceInterface(descriptor);
            String oaid = this.getOAID();
            reply.writeNoException();
            reply.writeString(oaid);
            handled = true;
         }

         return handled;
      }

      /**
       * Caller-side implementation around the remote binder. Each method obtains two Parcels,
       * writes the token and arguments, makes a blocking transaction and recycles both Parcels in
       * finally, even when the fallback answers.
       */
      public static class Proxy implements IDeviceIdService {
         /**
          * Shared by every Proxy instance; read through Stub.getDefaultImpl when a transaction
          * returns false.
          */
         public static IDeviceIdService sDefaultImpl;
         private IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Sends code 3 with the token and then appId; the result is the service's string, which
          * may be null.
          */
         public String getAAID(String appId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               byte[] tokenBytes = new byte[]{};
               data.writeInterfaceToken(StringDecoder.timer(tokenBytes, 71));
               // Must follow the token, because onTransact checks the token before reading this
               // string.
               data.writeString(appId);
               // Flags 0 waits for the reply. A false result passes the same appId to the
               // registered fallback; with no fallback the reply is still read.
               boolean transacted = this.mRemote.transact(3, data, reply, 0);
               if (!transacted) {
                  IDeviceIdService defaultImpl = IDeviceIdService.Stub.getDefaultImpl();
                  if (defaultImpl != null) {
                     result = IDeviceIdService.Stub.getDefaultImpl().getAAID(appId);
                     return result;
                  }
               }

               // Rethrows an exception written by the service before the string is read.
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public String getInterfaceDescriptor() {
            return StringDecoder2.client(new byte[]{}, 13);
         }

         /**
          * Follows the same path as getAAID, but with code 1 and no argument after the token.
          */
         public String getOAID() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               byte[] tokenBytes = new byte[]{};
               data.writeInterfaceToken(StringDecoder2.client(tokenBytes, 50));
               boolean transacted = this.mRemote.transact(1, data, reply, 0);
               if (!transacted) {
                  IDeviceIdService defaultImpl = IDeviceIdService.Stub.getDefaultImpl();
                  if (defaultImpl != null) {
                     result = IDeviceIdService.Stub.getDefaultImpl().getOAID();
                     return result;
                  }
               }

               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Uses code 2 and writes appId after the token. If transact returns false and a fallback
          * exists, the fallback receives the same appId.
          */
         public String getVAID(String appId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               byte[] tokenBytes = new byte[]{};
               data.writeInterfaceToken(StringDecoder2.client(tokenBytes, 151));
               data.writeString(appId);
               boolean transacted = this.mRemote.transact(2, data, reply, 0);
               if (!transacted) {
                  IDeviceIdService defaultImpl = IDeviceIdService.Stub.getDefaultImpl();
                  if (defaultImpl != null) {
                     result = IDeviceIdService.Stub.getDefaultImpl().getVAID(appId);
                     return result;
                  }
               }

               // A remote exception surfaces here, before the result string is read.
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
