/*
 * Sends an event made of two ints across a Binder boundary. asInterface hands back the stub itself
 * in the same process, or wraps a remote binder in the proxy. The proxy writes type and then value
 * under transaction code 1 and waits for the reply header. The stub reads the two ints in that
 * order and passes them to the subclass's onProcessEvent. Each method first offers the call to
 * PatchProxy and skips its own body when a replacement is dispatched.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface ProcessCallback extends IInterface {
    /**
     * Returns nothing, yet the proxy still waits for the reply, because it sends with flags 0
     * rather than as a one-way call.
     */
    void onProcessEvent(int type, int value) throws RemoteException;

    public static abstract class ProcessCallbackStub extends Binder implements ProcessCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ProcessCallbackStub() {
            super();
            // Registers under the same descriptor the proxy writes as its token and
            // enforceInterface checks.
            this.attachInterface(((IInterface)this), "com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
        }

        public static ProcessCallback asInterface(IBinder binder) {
            ProcessCallback result;
            ChangeQuickRedirect patchRedirect = ProcessCallback.ProcessCallbackStub.changeQuickRedirect;
            Class[] paramTypes = new Class[]{IBinder.class};
            // A replacement reported by PatchProxy.isSupport supplies the result, and the binder
            // is not inspected.
            if(PatchProxy.isSupport(new Object[]{binder}, null, patchRedirect, true, 52031, paramTypes, ProcessCallback.class)) {
                return (ProcessCallback) PatchProxy.accessDispatch(new Object[]{binder}, null, patchRedirect, true, 52031, paramTypes, ProcessCallback.class);
            }
            else {
                if(binder == null) {
                    result = null;
                }
                else {
                    // Same-process binders resolve to the stub, so events skip parceling; other
                    // binders are wrapped in a proxy.
                    IInterface localInterface = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                    if(localInterface != null && localInterface instanceof ProcessCallback) {
                        result = (ProcessCallback)localInterface;
                    }
                    else {
                        result = new ProcessCallback.ProcessCallbackStub.ProcessCallbackProxy(binder);
                    }
                }

                return result;
            }
        }

        @Override
        public IBinder asBinder() {
            return ((IBinder)this);
        }

        /**
         * Yields the proxy's static fallback, which is null until sDefaultImpl is set.
         */
        public static ProcessCallback getDefaultImpl() {
            return ProcessCallback.ProcessCallbackStub.ProcessCallbackProxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Offers the whole transaction to PatchProxy before any parcel is touched.
            if(PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, ((Object)this), ProcessCallback.ProcessCallbackStub.changeQuickRedirect, false, 52032, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, ((Object)this), ProcessCallback.ProcessCallbackStub.changeQuickRedirect, false, 52032, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            // Only code 1 delivers an event. The descriptor query is answered with the descriptor,
            // and every other code goes to Binder's default handling.
            if(code != 1) {
                // 1598968902 is the interface descriptor query transaction
                if(code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                return true;
            }
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
            // Java evaluates arguments left to right, so the first readInt is type and the second
            // is value, matching the proxy's write order.
            this.onProcessEvent(data.readInt(), data.readInt());
            reply.writeNoException();
            return true;
        }

        private static class ProcessCallbackProxy implements ProcessCallback {
            private IBinder remote;
            public static ProcessCallback sDefaultImpl;
            public static ChangeQuickRedirect changeQuickRedirect;

            ProcessCallbackProxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onProcessEvent(int type, int value) throws RemoteException {
                ChangeQuickRedirect patchRedirect = ProcessCallback.ProcessCallbackStub.ProcessCallbackProxy.changeQuickRedirect;
                Class[] paramTypes = new Class[]{Integer.TYPE, Integer.TYPE};
                if(PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(value)}, this, patchRedirect, false, 52033, paramTypes, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(value)}, this, patchRedirect, false, 52033, paramTypes, Void.TYPE);
                    return;
                }
                // Both parcels are pooled and released in the finally block on every exit path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.ProcessAidlCallback");
                    data.writeInt(type);
                    data.writeInt(value);
                    // A false transact result with a default implementation set delivers the event
                    // to that implementation instead, and the reply is not read.
                    if(!this.remote.transact(1, data, reply, 0) && ProcessCallbackStub.getDefaultImpl() != null) {
                        ProcessCallbackStub.getDefaultImpl().onProcessEvent(type, value);
                        return;
                    }
                    // Surfaces any exception the receiving stub reported.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
