/*
 * Carries one download-status call across a Binder boundary, with a DownloadInfo, an optional
 * BaseException and an int status. A caller turns an IBinder into this interface with asInterface.
 * That yields the stub itself in the same process, or wraps a remote binder in the proxy. The
 * proxy flattens the three arguments into a Parcel under transaction code 1, and the stub's
 * onTransact reads them back in the same order and calls the subclass's onDownloadStatus. Every
 * method first offers the call to PatchProxy and skips its own body when a replacement is
 * dispatched.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadStatusCallback extends IInterface {
    /**
     * Implemented by subclasses of the stub on the receiving side; info and exception may each
     * arrive as null, because both travel behind a presence flag.
     */
    void onDownloadStatus(DownloadInfo info, BaseException exception, int status) throws RemoteException;

    /**
     * Receiving side: a subclass supplies onDownloadStatus, and Binder delivers incoming parcels
     * to onTransact.
     */
    public static abstract class DownloadStatusCallbackStub extends Binder implements DownloadStatusCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DownloadStatusCallbackStub() {
            super();
            // Registering under this descriptor lets queryLocalInterface on this binder return the
            // stub. The descriptor must also equal the token the proxy writes and enforceInterface
            // checks.
            this.attachInterface(((IInterface)this), "com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
        }

        public static DownloadStatusCallback asInterface(IBinder binder) {
            DownloadStatusCallback result;
            ChangeQuickRedirect patchRedirect = DownloadStatusCallback.DownloadStatusCallbackStub.changeQuickRedirect;
            Class[] paramTypes = new Class[]{IBinder.class};
            // When PatchProxy.isSupport reports a replacement for this method, the dispatched
            // result is returned and the lookup below never runs.
            if(PatchProxy.isSupport(new Object[]{binder}, null, patchRedirect, true, 52048, paramTypes, DownloadStatusCallback.class)) {
                return (DownloadStatusCallback) PatchProxy.accessDispatch(new Object[]{binder}, null, patchRedirect, true, 52048, paramTypes, DownloadStatusCallback.class);
            }
            else if(binder == null) {
                result = null;
            }
            else {
                // Within one process this finds the stub, so calls reach onDownloadStatus directly
                // with no parceling. Across processes it finds nothing and a proxy is built
                // instead.
                IInterface localInterface = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
                if(localInterface != null && localInterface instanceof DownloadStatusCallback) {
                    result = (DownloadStatusCallback)localInterface;
                }
                else {
                    result = new DownloadStatusCallback.DownloadStatusCallbackStub.DownloadStatusCallbackProxy(binder);
                }
            }

            return result;
        }

        @Override
        public IBinder asBinder() {
            return ((IBinder)this);
        }

        /**
         * Reads the proxy's static fallback, which stays null until something assigns
         * sDefaultImpl.
         */
        public static DownloadStatusCallback getDefaultImpl() {
            return DownloadStatusCallback.DownloadStatusCallbackStub.DownloadStatusCallbackProxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ChangeQuickRedirect patchRedirect = DownloadStatusCallback.DownloadStatusCallbackStub.changeQuickRedirect;
            Class[] paramTypes = new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE};
            if(PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, ((Object)this), patchRedirect, false, 52049, paramTypes, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, ((Object)this), patchRedirect, false, 52049, paramTypes, Boolean.TYPE)).booleanValue();
            }
            // Only code 1 carries a status call. The descriptor query is answered with the
            // descriptor string, and every other code goes to Binder's own handling.
            if(code != 1) {
                // 1598968902 is the interface descriptor query transaction
                if(code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
                return true;
            }
            BaseException exception;
            // Rejects the parcel before any argument is read if the caller's interface token
            // differs from this descriptor.
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
            // Each object is preceded by an int flag: nonzero means the object follows, zero means
            // null. These reads must therefore mirror the proxy's write order exactly: info, then
            // exception, then status.
            DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
            if(data.readInt() != 0) {
                exception = BaseException.CREATOR.createFromParcel(data);
            }
            else {
                exception = null;
            }

            this.onDownloadStatus(info, exception, data.readInt());
            // The no-exception header is what lets the proxy's readException return normally.
            reply.writeNoException();
            return true;
        }

        /**
         * Sending side for a binder living in another process; its only state is the remote
         * binder.
         */
        private static class DownloadStatusCallbackProxy implements DownloadStatusCallback {
            private IBinder remote;
            public static DownloadStatusCallback sDefaultImpl;
            public static ChangeQuickRedirect changeQuickRedirect;

            DownloadStatusCallbackProxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onDownloadStatus(DownloadInfo info, BaseException exception, int status) throws RemoteException {
                ChangeQuickRedirect patchRedirect = DownloadStatusCallback.DownloadStatusCallbackStub.DownloadStatusCallbackProxy.changeQuickRedirect;
                Class[] paramTypes = new Class[]{DownloadInfo.class, BaseException.class, Integer.TYPE};
                if(PatchProxy.isSupport(new Object[]{info, exception, new Integer(status)}, this, patchRedirect, false, 52050, paramTypes, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{info, exception, new Integer(status)}, this, patchRedirect, false, 52050, paramTypes, Void.TYPE);
                    return;
                }
                // Both parcels come from a pool and go back in the finally block, even if transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadAidlDepend");
                    // Presence flag, then payload: a null info writes only 0, and the stub turns
                    // that back into null.
                    if(info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

                    if(exception != null) {
                        data.writeInt(1);
                        exception.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

                    data.writeInt(status);
                    // If transact returns false and a default implementation is set, the call is
                    // rerouted to it locally and the reply is never read.
                    if(!this.remote.transact(1, data, reply, 0) && DownloadStatusCallbackStub.getDefaultImpl() != null) {
                        DownloadStatusCallbackStub.getDefaultImpl().onDownloadStatus(info, exception, status);
                        return;
                    }
                    // Rethrows any exception the stub side wrote into the reply.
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
