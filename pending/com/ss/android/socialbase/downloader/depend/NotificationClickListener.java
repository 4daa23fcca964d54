/*
 * Lets a process deliver open, pause and cancel clicks on a download notification to a handler
 * that may live in another process, and get back a boolean from each. NotificationClickStub
 * receives transactions 1, 2 and 3 and maps them to onClickOpen, onClickPause and onClickCancel.
 * NotificationClickProxy, returned by asInterface for a foreign binder, writes the same codes and
 * layout: a descriptor token, a presence marker and, when present, the parcelled DownloadInfo. The
 * reply carries an exception header followed by the result as an int. Calls whose transact returns
 * false go to the proxy's static defaultImpl when one is set.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface NotificationClickListener extends IInterface {
    /**
     * Transaction 1. The DownloadInfo may be null, and the implementation's boolean is returned to
     * the remote caller.
     */
    boolean onClickOpen(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Transaction 2, with the same argument and reply layout as onClickOpen.
     */
    boolean onClickPause(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Transaction 3, with the same argument and reply layout as the other two clicks.
     */
    boolean onClickCancel(DownloadInfo downloadInfo) throws RemoteException;


    public static abstract class NotificationClickStub extends Binder implements NotificationClickListener {
        /**
         * Consulted through PatchProxy.isSupport at the top of each method. A true answer routes
         * the call to PatchProxy.accessDispatch instead of the code below it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public NotificationClickStub() {
            // Binding the descriptor to this object is what lets asInterface return it unwrapped
            // when the binder is local.
            this.attachInterface(this, "com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
        }

        /**
         * Example: a binder from another process has no local interface, so queryLocalInterface
         * yields null and the caller gets a new NotificationClickProxy. A binder from this
         * process's own stub yields the stub itself. A null binder yields null.
         */
        public static NotificationClickListener asInterface(IBinder obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 52023, new Class[]{IBinder.class}, NotificationClickListener.class)) {
                return (NotificationClickListener) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 52023, new Class[]{IBinder.class}, NotificationClickListener.class);
            } else if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                return iin != null && iin instanceof NotificationClickListener ? (NotificationClickListener) iin : new NotificationClickProxy(obj);
            }
        }

        /**
         * Dispatches on the transaction code. All three click cases share one layout: check the
         * token, read an optional DownloadInfo, call the handler, then write the no-exception
         * header followed by the result as 1 or 0.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 52024, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{code, data, reply, flags}, this, changeQuickRedirect, false, 52024, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            } else {
                switch (code) {
                    // Answers a descriptor query with no token check.
                    case INTERFACE_TRANSACTION:
                        reply.writeString("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                        return true;
                    case 1:
                        // Throws before anything is read if the caller's token names another
                        // interface.
                        data.enforceInterface("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                        // Stays null when the marker int is 0, so handlers must accept a null
                        // DownloadInfo.
                        DownloadInfo openInfo = null;
                        if (data.readInt() != 0) {
                            openInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        }

                        boolean _result = this.onClickOpen(openInfo);
                        reply.writeNoException();
                        // The result has to come after writeNoException, because the proxy reads
                        // the exception header before reading this int.
                        reply.writeInt(_result ? 1 : 0);
                        return true;
                    case 2:
                        data.enforceInterface("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                        DownloadInfo pauseInfo = null;
                        if (data.readInt() != 0) {
                            pauseInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        }

                        boolean _result2 = this.onClickPause(pauseInfo);
                        reply.writeNoException();
                        reply.writeInt(_result2 ? 1 : 0);
                        return true;
                    case 3:
                        data.enforceInterface("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                        DownloadInfo cancelInfo = null;
                        if (data.readInt() != 0) {
                            cancelInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        }

                        boolean _result3 = this.onClickCancel(cancelInfo);
                        reply.writeNoException();
                        reply.writeInt(_result3 ? 1 : 0);
                        return true;
                    default:
                        // Codes other than 1 to 3 get Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Returns the fallback that proxies use when transact returns false. It is null until
         * NotificationClickProxy.defaultImpl is assigned.
         */
        public static NotificationClickListener getDefaultImpl() {
            return NotificationClickProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own Binder, so this object is what crosses to other processes.
            return this;
        }

        /**
         * Client side. Each click method obtains two Parcels, writes the token and an optional
         * DownloadInfo, and transacts with its code. It returns either the fallback's answer or
         * the decoded reply int. The finally block recycles both Parcels whether the method
         * returns normally, returns early or throws.
         */
        private static class NotificationClickProxy implements NotificationClickListener {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * The foreign binder every transaction is sent to, also returned by asBinder.
             */
            private IBinder remote;
            /**
             * Shared by all proxy instances because it is static.
             */
            public static NotificationClickListener defaultImpl;

            NotificationClickProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean onClickOpen(DownloadInfo downloadInfo) throws RemoteException {
                boolean _status1 = false;
                if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 52025, new Class[]{DownloadInfo.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 52025, new Class[]{DownloadInfo.class}, Boolean.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                        // Writes 1 and then the object's own parcel form, or only 0 for null. The
                        // stub reads the marker first to decide whether to unparcel.
                        if (downloadInfo != null) {
                            data.writeInt(1);
                            downloadInfo.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }

                        // A two-way call; flags 0 means the thread waits for reply to be filled.
                        boolean _status = this.remote.transact(1, data, reply, 0);
                        // If transact returns false and a fallback exists, its answer is returned
                        // and reply is left unread.
                        if (!_status && NotificationClickStub.getDefaultImpl() != null) {
                            return NotificationClickStub.getDefaultImpl().onClickOpen(downloadInfo);
                        }

                        // Rethrows any exception the stub recorded in the reply header before the
                        // result is read.
                        reply.readException();
                        int _status2 = reply.readInt();
                        // Example: the stub's handler returns true, so it writes 1 after the
                        // header; here readInt gives 1 and the method returns true. A 0 gives
                        // false.
                        _status1 = _status2 != 0;
                        return _status1;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override
            public boolean onClickPause(DownloadInfo downloadInfo) throws RemoteException {
                boolean _status1 = false;
                if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 52026, new Class[]{DownloadInfo.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 52026, new Class[]{DownloadInfo.class}, Boolean.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                        if (downloadInfo != null) {
                            data.writeInt(1);
                            downloadInfo.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }

                        // Same exchange as onClickOpen, under code 2.
                        boolean _status = this.remote.transact(2, data, reply, 0);
                        if (!_status && NotificationClickStub.getDefaultImpl() != null) {
                            return NotificationClickStub.getDefaultImpl().onClickPause(downloadInfo);
                        }

                        reply.readException();
                        int _status2 = reply.readInt();
                        _status1 = _status2 != 0;
                        return _status1;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override
            public boolean onClickCancel(DownloadInfo downloadInfo) throws RemoteException {
                boolean _status1 = false;
                if (PatchProxy.isSupport(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 52027, new Class[]{DownloadInfo.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 52027, new Class[]{DownloadInfo.class}, Boolean.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.INotificationClickAidlCallback");
                        if (downloadInfo != null) {
                            data.writeInt(1);
                            downloadInfo.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }

                        // Same exchange as the other clicks, under code 3.
                        boolean _status = this.remote.transact(3, data, reply, 0);
                        if (!_status && NotificationClickStub.getDefaultImpl() != null) {
                            return NotificationClickListener.NotificationClickStub.getDefaultImpl().onClickCancel(downloadInfo);
                        }

                        reply.readException();
                        int _status2 = reply.readInt();
                        _status1 = _status2 != 0;
                        return _status1;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        }
    }
}
