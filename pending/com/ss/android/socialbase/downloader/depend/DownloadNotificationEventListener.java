/*
 * Carries download notification events, an enable flag and a listener name across a Binder
 * boundary. A receiver extends DownloadNotificationEventStub, whose onTransact unpacks each
 * incoming Parcel by transaction code and calls the matching method. A caller holding only an
 * IBinder gets a DownloadNotificationEventProxy from asInterface, which writes the arguments in
 * the same order under the same codes. Both sides must agree on the descriptor string, the codes 1
 * to 3 and the field order, or enforceInterface or the reads fail. A static defaultImpl on the
 * proxy, when non-null, takes over any call whose transact returns false.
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

public interface DownloadNotificationEventListener extends IInterface {

    /**
     * Sent as transaction 1. A null downloadInfo is carried as a 0 marker int with no object after
     * it, so the receiver gets null back.
     */
    void onNotificationEvent(int eventType, DownloadInfo downloadInfo, String nameSpace, String notificationExtra) throws RemoteException;

    /**
     * Sent as transaction 2. The flag travels as an int, 1 or 0, and the boolean result returns
     * the same way.
     */
    boolean setNotificationEnabled(boolean enabled) throws RemoteException;

    /**
     * Sent as transaction 3 with no arguments. The name comes back as a Parcel string, so a null
     * name arrives as null.
     */
    String getListenerName() throws RemoteException;


    public static abstract class DownloadNotificationEventStub extends Binder implements DownloadNotificationEventListener {
        /**
         * Passed to PatchProxy on every call. When PatchProxy.isSupport reports true, the method's
         * own body is skipped and PatchProxy.accessDispatch supplies the result instead.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public DownloadNotificationEventStub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it again, so callers in the same process get the object itself and skip
            // parcelling.
            this.attachInterface(this, "com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener");
        }

        /**
         * Returns null for a null binder. Returns the local object when the binder belongs to this
         * process and implements the interface. Otherwise it wraps the binder in a new proxy that
         * forwards each call through transact.
         */
        public static DownloadNotificationEventListener asInterface(IBinder obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 52018, new Class[]{IBinder.class}, DownloadNotificationEventListener.class)) {
                return (DownloadNotificationEventListener) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 52018, new Class[]{IBinder.class}, DownloadNotificationEventListener.class);
            } else if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener");
                return iin != null && iin instanceof DownloadNotificationEventListener ? (DownloadNotificationEventListener) iin : new DownloadNotificationEventProxy(obj);
            }
        }

        /**
         * Reads each call's fields in exactly the order the proxy wrote them. Returning true tells
         * Binder the code was handled, and unknown codes fall through to Binder's own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 52019, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{code, data, reply, flags}, this, changeQuickRedirect, false, 52019, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            } else {
                switch (code) {
                    // A query for the descriptor is answered directly, without enforceInterface.
                    case INTERFACE_TRANSACTION:
                        reply.writeString("com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener");
                        return true;
                    case 1:
                        // Checks the token the proxy wrote with writeInterfaceToken and throws if
                        // the descriptor differs, before any argument is read.
                        data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener");
                        int eventType = data.readInt();
                        DownloadInfo downloadInfo;
                        // This int is a presence marker: 0 means the caller sent null, anything
                        // else means a DownloadInfo follows. Example: a proxy call with null info
                        // writes eventType, 0, nameSpace and extra, so downloadInfo stays null
                        // here and the two strings are read next.
                        if (data.readInt() != 0) {
                            downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                        } else {
                            downloadInfo = null;
                        }

                        String nameSpace = data.readString();
                        String notificationExtra = data.readString();
                        this.onNotificationEvent(eventType, downloadInfo, nameSpace, notificationExtra);
                        // Marks success so the proxy's readException returns normally. There is no
                        // result to write for this void call.
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener");
                        // Any nonzero int decodes as true. The proxy only ever writes 1 or 0.
                        boolean _result = this.setNotificationEnabled(data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(_result ? 1 : 0);
                        return true;
                    case 3:
                        data.enforceInterface("com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener");
                        String _result1 = this.getListenerName();
                        reply.writeNoException();
                        reply.writeString(_result1);
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Returns the proxy's shared fallback. It stays null unless something assigns
         * DownloadNotificationEventProxy.defaultImpl.
         */
        public static DownloadNotificationEventListener getDefaultImpl() {
            return DownloadNotificationEventStub.DownloadNotificationEventProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder object that gets handed to other processes.
            return this;
        }

        /**
         * Client side of the interface. Each method obtains two Parcels, writes the descriptor
         * token and the arguments, and transacts with the matching code. It then either falls back
         * to defaultImpl or reads the exception header and the result. The finally block recycles
         * both Parcels on every path, including early returns and thrown exceptions.
         */
        private static class DownloadNotificationEventProxy implements DownloadNotificationEventListener {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * The binder given to asInterface. asBinder returns it so the proxy can be passed on
             * as the same remote object.
             */
            private IBinder remote;
            /**
             * Static, so one fallback is shared by every proxy instance.
             */
            public static DownloadNotificationEventListener defaultImpl;

            DownloadNotificationEventProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNotificationEvent(int eventType, DownloadInfo downloadInfo, String nameSpace, String notificationExtra) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{new Integer(eventType), downloadInfo, nameSpace, notificationExtra}, this, changeQuickRedirect, false, 52020, new Class[]{Integer.TYPE, DownloadInfo.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{eventType, downloadInfo, nameSpace, notificationExtra}, this, changeQuickRedirect, false, 52020, new Class[]{Integer.TYPE, DownloadInfo.class, String.class, String.class}, Void.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener");
                        data.writeInt(eventType);
                        if (downloadInfo != null) {
                            data.writeInt(1);
                            downloadInfo.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }

                        data.writeString(nameSpace);
                        data.writeString(notificationExtra);
                        // Flags 0 makes this a two-way call that waits for the stub to fill reply.
                        boolean _status = this.remote.transact(1, data, reply, 0);
                        // When transact reports false and a fallback exists, the call is replayed
                        // on it with the original arguments and reply is never read. Otherwise
                        // readException rethrows any exception the stub recorded.
                        if (!_status && DownloadNotificationEventStub.getDefaultImpl() != null) {
                            DownloadNotificationEventStub.getDefaultImpl().onNotificationEvent(eventType, downloadInfo, nameSpace, notificationExtra);
                        } else {
                            reply.readException();
                        }

                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override
            public boolean setNotificationEnabled(boolean enabled) throws RemoteException {
                boolean _status1 = false;
                if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52021, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52021, new Class[]{Boolean.TYPE}, Boolean.TYPE);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener");
                        data.writeInt(enabled ? 1 : 0);
                        boolean _status = this.remote.transact(2, data, reply, 0);
                        if (!_status && DownloadNotificationEventStub.getDefaultImpl() != null) {
                            return DownloadNotificationEventStub.getDefaultImpl().setNotificationEnabled(enabled);
                        }

                        reply.readException();
                        // Reads the int the stub wrote after writeNoException; nonzero becomes
                        // true.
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
            public String getListenerName() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 52022, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 52022, new Class[0], String.class);
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IDownloadNotificationEventAidlListener");
                        // This transaction sends only the descriptor token, since the method takes
                        // no arguments.
                        boolean _status = this.remote.transact(3, data, reply, 0);
                        if (!_status && DownloadNotificationEventStub.getDefaultImpl() != null) {
                            return DownloadNotificationEventListener.DownloadNotificationEventStub.getDefaultImpl().getListenerName();
                        }

                        reply.readException();
                        // Returns the string exactly as the stub wrote it, null included.
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        }
    }
}
