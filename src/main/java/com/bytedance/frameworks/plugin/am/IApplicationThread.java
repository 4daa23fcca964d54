/*
 * Declares a Binder interface in the shape of AIDL-generated code, with no calls beyond those of
 * IInterface. Stub is the local Binder side: its constructor registers the object under
 * DESCRIPTOR, and asInterface turns an IBinder into an IApplicationThread, returning the local
 * object when the binder lives in this process and wrapping any other binder in Proxy. onTransact
 * itself answers only INTERFACE_TRANSACTION and leaves every other code to Binder.
 */
package com.bytedance.frameworks.plugin.am;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface IApplicationThread extends IInterface {

    public static abstract class Stub extends Binder implements IApplicationThread {
        /**
         * Cast an IBinder object into an IApplicationThread interface, generating a
         * proxy if needed.
         */
        public static IApplicationThread asInterface(IBinder obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 11849, new Class[]{IBinder.class}, IApplicationThread.class)) {
                return (IApplicationThread) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 11849, new Class[]{IBinder.class}, IApplicationThread.class);
            }
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only if it was attached under this same
            // DESCRIPTOR in this process; a binder from another process yields null and falls
            // through to Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object attached under this descriptor but of another
            // type from being cast.
            if (((iin != null) && (iin instanceof IApplicationThread))) {
                return ((IApplicationThread) iin);
            }
            return new IApplicationThread.Stub.Proxy(obj);
        }

        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface hand this object straight back
            // to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 11850, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 11850, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            switch (code) {
                // INTERFACE_TRANSACTION asks for the descriptor, which is written into reply;
                // every other code goes to Binder's default handling.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Holds the remote binder and reports DESCRIPTOR; because the interface declares no calls,
         * it sends no transactions of its own.
         */
        private static class Proxy implements IApplicationThread {
            public static ChangeQuickRedirect changeQuickRedirect;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


        }

        /**
         * Used both for the local lookup in asInterface and as the reply to INTERFACE_TRANSACTION,
         * so the two sides must agree on this string.
         */
        private static final String DESCRIPTOR = "com.bytedance.frameworks.plugin.am.IApplicationThread";

        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
