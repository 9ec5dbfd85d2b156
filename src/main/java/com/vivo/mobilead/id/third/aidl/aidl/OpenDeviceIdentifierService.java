/*
 * Reads an advertising identifier string and a tracking-limited flag from another process over
 * Binder. Callers pass an IBinder to Stub.asInterface, which returns the in-process Stub directly
 * or wraps the binder in a Proxy. The Proxy packs each call into a Parcel and sends it under a
 * numeric code, and the service's Stub.onTransact dispatches on that code to the concrete
 * implementation and writes the reply. Proxy.sDefaultImpl is a process-wide fallback, set once
 * through Stub.setDefaultImpl, that answers a call whose transaction returns false.
 */
package com.vivo.mobilead.id.third.aidl.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import secure.strings.internal.codec.decoder.StringDecoder;
import secure.strings.internal.codec.decoder.StringDecoder2;

public interface OpenDeviceIdentifierService extends IInterface {
   String getOaid() throws RemoteException;

   boolean isOaidTrackLimited() throws RemoteException;

   /**
    * No-op implementation that answers without IPC: a null binder, a null identifier and false for
    * the limited flag.
    */
   public static class Default implements OpenDeviceIdentifierService {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public String getOaid() throws RemoteException {
         return null;
      }

      @Override
      public boolean isOaidTrackLimited() throws RemoteException {
         return false;
      }
   }

   /**
    * Service-side base class: a subclass supplies getOaid and isOaidTrackLimited, and onTransact
    * routes incoming transactions to them.
    */
   public abstract static class Stub extends Binder implements OpenDeviceIdentifierService {
      private static final String DESCRIPTOR = null;
      /**
       * Proxy and onTransact must use the same codes, so 1 reaches getOaid and 2 reaches
       * isOaidTrackLimited; changing one side alone sends requests to the wrong method.
       */
      public static final int TRANSACTION_getOaid = 1;
      public static final int TRANSACTION_isOaidTrackLimited = 2;

      /**
       * Registers this object under the decoded descriptor so queryLocalInterface in the same
       * process finds it and asInterface can skip the Proxy.
       */
      public Stub() {
         this.attachInterface(this, StringDecoder2.client(new byte[]{}, 173));
      }

      /**
       * Returns null for a null binder. A local Stub registered under the matching descriptor is
       * returned as is, so its calls run directly; any other binder is wrapped in a new Proxy that
       * marshals every call.
       */
      public static OpenDeviceIdentifierService asInterface(IBinder binder) {
         byte[] descriptorBytes = new byte[]{};
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(StringDecoder.timer(descriptorBytes, 227));
            return (OpenDeviceIdentifierService)(localInterface != null && localInterface instanceof OpenDeviceIdentifierService ? (OpenDeviceIdentifierService)localInterface : new OpenDeviceIdentifierService.Stub.Proxy(binder));
         }
      }

      public static OpenDeviceIdentifierService getDefaultImpl() {
         return OpenDeviceIdentifierService.Stub.Proxy.sDefaultImpl;
      }

      /**
       * Only one registration can succeed: a second call after a non-null impl throws
       * IllegalStateException. Passing null returns false and leaves the fallback unset, so a
       * later non-null call still succeeds.
       */
      public static boolean setDefaultImpl(OpenDeviceIdentifierService impl) {
         if (OpenDeviceIdentifierService.Stub.Proxy.sDefaultImpl != null) {
            String message = StringDecoder2.client(new byte[]{}, 167);
            throw new IllegalStateException(message);
         } else {
            boolean updated;
            if (impl != null) {
               OpenDeviceIdentifierService.Stub.Proxy.sDefaultImpl = impl;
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
       * For codes 1 and 2 it checks the token, calls the implementation, and writes a no-exception
       * header followed by the result. The interface query writes the descriptor, and any other
       * code goes to Binder's default handling.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         byte[] descriptorBytes = new byte[]{};
         String descriptor = StringDecoder.timer(descriptorBytes, 122);
         boolean handled;
         if (code != 1) {
            if (code != 2) {
               // IBinder.INTERFACE_TRANSACTION
               if (code != 1598968902) {
                  handled = super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString(descriptor);
                  handled = true;
               }
            } else {
               // The token is checked before anything else is read, so a parcel written for
               // another interface is rejected.
               data.enforceInterface(descriptor);
               boolean limited = this.isOaidTrackLimited();
               reply.writeNoException();
               // The boolean travels as an int, 1 for true and 0 for false, which
               // Proxy.isOaidTrackLimited reads back as nonzero or zero.
               reply.writeInt(limited ? 1 : 0);
               handled = true;
            }
         } else {
            data.enforceInterface(descriptor);
            String oaid = this.getOaid();
            reply.writeNoException();
            reply.writeString(oaid);
            handled = true;
         }

         return handled;
      }

      /**
       * Caller-side implementation around the remote binder. Each method obtains two Parcels,
       * writes the interface token, runs a blocking transaction, and recycles both Parcels in
       * finally, including on the fallback return.
       */
      public static class Proxy implements OpenDeviceIdentifierService {
         /**
          * Process-wide fallback shared by every Proxy instance; Stub.setDefaultImpl writes it and
          * Stub.getDefaultImpl reads it.
          */
         public static OpenDeviceIdentifierService sDefaultImpl;
         private IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return StringDecoder2.client(new byte[]{}, 74);
         }

         public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               byte[] tokenBytes = new byte[]{};
               data.writeInterfaceToken(StringDecoder.timer(tokenBytes, 64));
               // Flags 0 makes this a two-way call that waits for the reply. If transact returns
               // false, the registered fallback answers instead; with no fallback the method goes
               // on to read the reply.
               boolean transacted = this.mRemote.transact(1, data, reply, 0);
               if (!transacted) {
                  OpenDeviceIdentifierService defaultImpl = OpenDeviceIdentifierService.Stub.getDefaultImpl();
                  if (defaultImpl != null) {
                     result = OpenDeviceIdentifierService.Stub.getDefaultImpl().getOaid();
                     return result;
                  }
               }

               // Rethrows an exception the service wrote into the reply; otherwise the string
               // follows the no-exception header written by onTransact.
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public boolean isOaidTrackLimited() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               byte[] tokenBytes = new byte[]{56, 112, 51, 119, 51, 113, 118, 69, 111, 77, 109, 54, 108, 80, 117, 76, 55, 111, 68, 107, 103, 102, 101, 101, 47, 90, 105, 50, 49, 55, 55, 97, 116, 112, 106, 88, 112, 56, 75, 115, 54, 73, 51, 55, 107, 118, 71, 85, 51, 98, 110, 99, 115, 115, 97, 118, 121, 97, 68, 70, 116, 43, 83, 66, 56, 52, 88, 115, 106, 43, 111, 61, 10};
               data.writeInterfaceToken(StringDecoder.timer(tokenBytes, 145));
               boolean transacted = this.mRemote.transact(2, data, reply, 0);
               if (!transacted) {
                  OpenDeviceIdentifierService defaultImpl = OpenDeviceIdentifierService.Stub.getDefaultImpl();
                  if (defaultImpl != null) {
                     result = OpenDeviceIdentifierService.Stub.getDefaultImpl().isOaidTrackLimited();
                     return result;
                  }
               }

               reply.readException();
               // Any nonzero value counts as limited: 1 gives true and 0 gives false.
               int value = reply.readInt();
               boolean limited = false;
               if (value != 0) {
                  limited = true;
               }

               result = limited;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
