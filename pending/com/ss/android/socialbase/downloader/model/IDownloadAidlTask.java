/*
 * Defines a Binder interface through which one process reads a download task's parts from another:
 * the task's DownloadInfo, two integer queries, and a set of callback and strategy objects that
 * travel as further binders. DownloadAidlTaskStub is the serving side. Its asInterface turns an
 * IBinder into either the local object or a DownloadAidlTaskProxy, and its onTransact decodes
 * transactions numbered 1 to 16 and writes each result into the reply. The proxy writes the
 * descriptor token and arguments, calls transact with the matching code, then reads the exception
 * header and the result. The code numbers, argument order and reply layout in both classes must
 * therefore stay in step. asInterface, onTransact and each proxy method first offer the call to
 * PatchProxy and return its result when it reports a redirect.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.depend.ChunkCountCalculator;
import com.ss.android.socialbase.downloader.depend.DownloadEventHandler;
import com.ss.android.socialbase.downloader.depend.DownloadHelper;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationEventListener;
import com.ss.android.socialbase.downloader.depend.DownloadPlugin;
import com.ss.android.socialbase.downloader.depend.DownloadPolicy;
import com.ss.android.socialbase.downloader.depend.DownloadSegment;
import com.ss.android.socialbase.downloader.depend.DownloadStatusCallback;
import com.ss.android.socialbase.downloader.depend.IndexedDownloadListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickListener;
import com.ss.android.socialbase.downloader.depend.OptionalDownloadListener;
import com.ss.android.socialbase.downloader.depend.RetryDelayTimeCalculator;

/**
 * Every method is a getter that may cross a process boundary, so each declares RemoteException.
 * Each one is tied to a fixed transaction code in both the stub and the proxy: getDownloadInfo is
 * 1, getChunkCountCalculator 2, getIntValue 3, getDownloadSegment 4, getSegment 5, and so on up to
 * getListenerByIndex at 16. Adding a method means adding a new code in both places, not
 * renumbering the existing ones.
 */
public interface IDownloadAidlTask extends IInterface {
    ChunkCountCalculator getChunkCountCalculator() throws RemoteException;

    NotificationClickListener getClickListener() throws RemoteException;

    int getCount() throws RemoteException;

    /**
     * This is the only getter whose result is copied by value as a Parcelable. The others return
     * either plain ints or objects passed by binder reference.
     */
    DownloadInfo getDownloadInfo() throws RemoteException;

    /**
     * Both ints go over the wire in parameter order, index first and subIndex second. The stub
     * reads them back in that same order.
     */
    DownloadSegment getDownloadSegment(int index, int subIndex) throws RemoteException;

    DownloadEventHandler getEventHandler() throws RemoteException;

    DownloadHelper getHelper() throws RemoteException;

    /**
     * Sends one int and receives one int. Neither value is checked or transformed by this class.
     */
    int getIntValue(int index) throws RemoteException;

    IndexedDownloadListener getListenerByIndex(int index) throws RemoteException;

    DownloadNotificationEventListener getNotificationListener() throws RemoteException;

    OptionalDownloadListener getOptionalListener() throws RemoteException;

    DownloadPlugin getPlugin() throws RemoteException;

    DownloadPolicy getPolicy() throws RemoteException;

    RetryDelayTimeCalculator getRetryDelayCalculator() throws RemoteException;

    DownloadSegment getSegment(int index) throws RemoteException;

    DownloadStatusCallback getStatusCallback() throws RemoteException;

    /**
     * Base class for the serving side. A concrete subclass supplies the sixteen getters, and this
     * class turns incoming Binder transactions into calls on them. Because it is itself a Binder,
     * an instance can be handed to other processes directly.
     */
    public static abstract class DownloadAidlTaskStub extends Binder implements IDownloadAidlTask {
        /**
         * Static hook read by PatchProxy.isSupport in asInterface and onTransact. While it is
         * null, PatchProxy does not redirect those calls.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Exposes the proxy's static fallback. Each proxy method uses it when transact returns
         * false.
         */
        public static IDownloadAidlTask getDefaultImpl() {
            return DownloadAidlTaskProxy.sDefaultImpl;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // The stub is its own binder, so handing it out gives the remote side a reference
            // straight back to this object.
            return this;
        }

        public DownloadAidlTaskStub() {
            // Registers this object under the descriptor string. queryLocalInterface with the same
            // string then returns this instance in the owning process, which lets asInterface skip
            // the proxy. The string must match the one used by enforceInterface,
            // writeInterfaceToken and the interface-transaction reply.
            attachInterface(this, "com.ss.android.socialbase.downloader.model.DownloadAidlTask");
        }

        /**
         * Converts a raw binder received from elsewhere into a usable IDownloadAidlTask. The
         * result is null for a null binder, the local object when the binder lives in this
         * process, and a new proxy otherwise.
         */
        public static IDownloadAidlTask asInterface(IBinder binder) {
            // When PatchProxy.isSupport reports a redirect for this static call, the dispatched
            // result replaces the normal lookup entirely.
            if (PatchProxy.isSupport(new Object[]{binder}, null, changeQuickRedirect, true, 53485, new Class[]{IBinder.class}, IDownloadAidlTask.class)) {
                return (IDownloadAidlTask) PatchProxy.accessDispatch(new Object[]{binder}, null, changeQuickRedirect, true, 53485, new Class[]{IBinder.class}, IDownloadAidlTask.class);
            } else if (binder == null) {
                return null;
            } else {
                // For a binder owned by this process, this lookup returns the object attached in
                // the constructor. For a binder from another process it returns null.
                IInterface localInterface = binder.queryLocalInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                // The instanceof check also sends a binder to the proxy when its local interface
                // is registered under this descriptor but is not an IDownloadAidlTask. In that
                // case calls go through transact instead of a failing cast.
                if (localInterface == null || !(localInterface instanceof IDownloadAidlTask)) {
                    return new DownloadAidlTaskProxy(binder);
                }
                // Same-process case: calls go directly to the object with no parceling at all.
                return (IDownloadAidlTask) localInterface;
            }
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), data, reply, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 53486, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                // A patched implementation, when present, handles every transaction code,
                // including the descriptor query.
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), data, reply, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 53486, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (code != 1598968902) {
                // Shared by the binder-returning cases. If the getter returns null it stays null,
                // and writeStrongBinder then sends a null reference that the proxy receives as
                // null.
                IBinder binder = null;
                switch (code) {
                    case 1:
                        // enforceInterface reads the token that the proxy wrote with
                        // writeInterfaceToken. On a mismatch it throws instead of calling the
                        // getter, so a caller using a different descriptor is rejected before any
                        // data is read.
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        DownloadInfo downloadInfo = getDownloadInfo();
                        // The no-exception header must come before the payload, because the proxy
                        // calls readException before reading any result. If a getter throws, this
                        // line is never reached and the exception propagates out of onTransact
                        // instead.
                        reply.writeNoException();
                        // Reply layout for transaction 1 is an int presence flag followed by the
                        // parcelled object. For a null result only 0 is written, and the proxy
                        // then returns null without reading further.
                        if (downloadInfo != null) {
                            reply.writeInt(1);
                            // Flag value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking
                            // the object as a return value rather than an argument.
                            downloadInfo.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 2:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        ChunkCountCalculator chunkCountCalculator = getChunkCountCalculator();
                        reply.writeNoException();
                        if (chunkCountCalculator != null) {
                            // Only the binder reference is sent, not the calculator's state. The
                            // caller then invokes it across the process boundary through that
                            // reference.
                            binder = chunkCountCalculator.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 3:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // Reads exactly one int argument, matching the single writeInt in the
                        // proxy's getIntValue.
                        int intValue = getIntValue(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(intValue);
                        return true;
                    case 4:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // Java evaluates arguments left to right, so the first readInt becomes
                        // index and the second becomes subIndex. For example, a proxy call
                        // getDownloadSegment(2, 5) writes 2 then 5, and this line calls
                        // getDownloadSegment(2, 5). Reordering the reads would swap the two
                        // values.
                        DownloadSegment downloadSegment = getDownloadSegment(data.readInt(), data.readInt());
                        reply.writeNoException();
                        if (downloadSegment != null) {
                            binder = downloadSegment.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 5:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // Unlike transaction 4, this case reads one int. getSegment and
                        // getDownloadSegment share the DownloadSegment return type but have
                        // distinct codes and argument counts.
                        DownloadSegment segment = getSegment(data.readInt());
                        reply.writeNoException();
                        if (segment != null) {
                            binder = segment.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 6:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // Cases 6 through 14 share one shape: no arguments, then a single binder
                        // or null in the reply after the exception header.
                        DownloadNotificationEventListener notificationListener = getNotificationListener();
                        reply.writeNoException();
                        if (notificationListener != null) {
                            binder = notificationListener.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 7:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        NotificationClickListener clickListener = getClickListener();
                        reply.writeNoException();
                        if (clickListener != null) {
                            binder = clickListener.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 8:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        DownloadEventHandler eventHandler = getEventHandler();
                        reply.writeNoException();
                        if (eventHandler != null) {
                            binder = eventHandler.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 9:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        DownloadStatusCallback statusCallback = getStatusCallback();
                        reply.writeNoException();
                        if (statusCallback != null) {
                            binder = statusCallback.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 10:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        OptionalDownloadListener optionalListener = getOptionalListener();
                        reply.writeNoException();
                        if (optionalListener != null) {
                            binder = optionalListener.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 11:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        RetryDelayTimeCalculator retryDelayCalculator = getRetryDelayCalculator();
                        reply.writeNoException();
                        if (retryDelayCalculator != null) {
                            binder = retryDelayCalculator.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 12:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        DownloadPolicy policy = getPolicy();
                        reply.writeNoException();
                        if (policy != null) {
                            binder = policy.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 13:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        DownloadPlugin plugin = getPlugin();
                        reply.writeNoException();
                        if (plugin != null) {
                            binder = plugin.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 14:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        DownloadHelper helper = getHelper();
                        reply.writeNoException();
                        if (helper != null) {
                            binder = helper.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    case 15:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // Same reply shape as transaction 3, but no argument is read before the
                        // call.
                        int count = getCount();
                        reply.writeNoException();
                        reply.writeInt(count);
                        return true;
                    case 16:
                        data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                        // The single int read here is the only argument. A proxy that wrote extra
                        // data would leave it unread, with no error raised.
                        IndexedDownloadListener listenerByIndex = getListenerByIndex(data.readInt());
                        reply.writeNoException();
                        if (listenerByIndex != null) {
                            binder = listenerByIndex.asBinder();
                        }
                        reply.writeStrongBinder(binder);
                        return true;
                    default:
                        // Codes outside 1 to 16 go to Binder's own handling, which returns false
                        // for codes it does not recognize. On the calling side that false return
                        // makes the proxy try its default implementation.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // INTERFACE_TRANSACTION: answer with the interface descriptor
                reply.writeString("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                return true;
            }
        }

        /**
         * Client-side view of a remote stub. Every getter packs a request Parcel, blocks on
         * transact with flags 0 (a two-way call that waits for the reply), and unpacks the result.
         * It holds no state beyond the remote binder, so many proxies may wrap the same binder.
         */
        private static class DownloadAidlTaskProxy implements IDownloadAidlTask {
            /**
             * Fallback used by every proxy method when transact returns false. Nothing here
             * assigns it, so it stays null unless it is set from elsewhere, and the methods then
             * go on to read the reply.
             */
            public static IDownloadAidlTask sDefaultImpl;
            /**
             * Patch hook for the proxy's instance methods, separate from the stub's field of the
             * same name.
             */
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * The binder passed to asInterface. Every call is sent through it and asBinder returns
             * it, so passing this proxy to another process passes the original remote object.
             */
            private IBinder remote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this proxy, so the reference can
                // be re-sent through writeStrongBinder intact.
                return this.remote;
            }

            DownloadAidlTaskProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public DownloadInfo getDownloadInfo() throws RemoteException {
                DownloadInfo downloadInfo;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53487, new Class[0], DownloadInfo.class)) {
                    return (DownloadInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53487, new Class[0], DownloadInfo.class);
                }
                // Both Parcels come from the platform pool and are returned in the finally block
                // below. Using either after that point is not allowed.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be the first thing written, because the stub calls
                    // enforceInterface before reading any arguments.
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // A false return from transact means the remote side did not handle the code.
                    // The call is then re-issued on sDefaultImpl if one is set. If none is set,
                    // the method continues and reads whatever the reply holds.
                    if (!this.remote.transact(1, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getDownloadInfo();
                    }
                    // Rethrows any exception that the serving side wrote into the reply. It also
                    // consumes the header written by writeNoException, which must happen before
                    // the payload can be read.
                    reply.readException();
                    // Mirrors the stub's presence flag. A 0 means the serving side had no
                    // DownloadInfo and the result is null, while any other value means a parcelled
                    // object follows.
                    if (reply.readInt() != 0) {
                        downloadInfo = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        downloadInfo = null;
                    }
                    return downloadInfo;
                } finally {
                    // Runs on every exit path, including the early return through the default
                    // implementation and a thrown RemoteException, so no pooled Parcel leaks.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public ChunkCountCalculator getChunkCountCalculator() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53488, new Class[0], ChunkCountCalculator.class)) {
                    return (ChunkCountCalculator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53488, new Class[0], ChunkCountCalculator.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(2, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getChunkCountCalculator();
                    }
                    reply.readException();
                    // A null binder written by the stub for a null result is passed on as is to
                    // ChunkCountCalculatorStub.asInterface.
                    return ChunkCountCalculator.ChunkCountCalculatorStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public int getIntValue(int index) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 53489, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 53489, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    data.writeInt(index);
                    if (!this.remote.transact(3, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        // The fallback receives the original index, because the Parcels are not
                        // reused for that path.
                        return DownloadAidlTaskStub.getDefaultImpl().getIntValue(index);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public DownloadSegment getDownloadSegment(int index, int subIndex) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index), Integer.valueOf(subIndex)}, this, changeQuickRedirect, false, 53490, new Class[]{Integer.TYPE, Integer.TYPE}, DownloadSegment.class)) {
                    return (DownloadSegment) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index), Integer.valueOf(subIndex)}, this, changeQuickRedirect, false, 53490, new Class[]{Integer.TYPE, Integer.TYPE}, DownloadSegment.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    data.writeInt(index);
                    data.writeInt(subIndex);
                    if (!this.remote.transact(4, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getDownloadSegment(index, subIndex);
                    }
                    reply.readException();
                    return DownloadSegment.DownloadSegmentStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public DownloadSegment getSegment(int index) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 53491, new Class[]{Integer.TYPE}, DownloadSegment.class)) {
                    return (DownloadSegment) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 53491, new Class[]{Integer.TYPE}, DownloadSegment.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    data.writeInt(index);
                    if (!this.remote.transact(5, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getSegment(index);
                    }
                    reply.readException();
                    return DownloadSegment.DownloadSegmentStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public DownloadNotificationEventListener getNotificationListener() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53492, new Class[0], DownloadNotificationEventListener.class)) {
                    return (DownloadNotificationEventListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53492, new Class[0], DownloadNotificationEventListener.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(6, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getNotificationListener();
                    }
                    reply.readException();
                    return DownloadNotificationEventListener.DownloadNotificationEventStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public NotificationClickListener getClickListener() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53493, new Class[0], NotificationClickListener.class)) {
                    return (NotificationClickListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53493, new Class[0], NotificationClickListener.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(7, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getClickListener();
                    }
                    reply.readException();
                    return NotificationClickListener.NotificationClickStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public DownloadEventHandler getEventHandler() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53494, new Class[0], DownloadEventHandler.class)) {
                    return (DownloadEventHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53494, new Class[0], DownloadEventHandler.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(8, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getEventHandler();
                    }
                    reply.readException();
                    return DownloadEventHandler.DownloadEventHandlerStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public DownloadStatusCallback getStatusCallback() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53495, new Class[0], DownloadStatusCallback.class)) {
                    return (DownloadStatusCallback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53495, new Class[0], DownloadStatusCallback.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(9, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getStatusCallback();
                    }
                    reply.readException();
                    return DownloadStatusCallback.DownloadStatusCallbackStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public OptionalDownloadListener getOptionalListener() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53496, new Class[0], OptionalDownloadListener.class)) {
                    return (OptionalDownloadListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53496, new Class[0], OptionalDownloadListener.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(10, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getOptionalListener();
                    }
                    reply.readException();
                    return OptionalDownloadListener.OptionalDownloadListenerStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public RetryDelayTimeCalculator getRetryDelayCalculator() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53497, new Class[0], RetryDelayTimeCalculator.class)) {
                    return (RetryDelayTimeCalculator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53497, new Class[0], RetryDelayTimeCalculator.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(11, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getRetryDelayCalculator();
                    }
                    reply.readException();
                    return RetryDelayTimeCalculator.RetryDelayTimeCalculatorStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public DownloadPolicy getPolicy() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53498, new Class[0], DownloadPolicy.class)) {
                    return (DownloadPolicy) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53498, new Class[0], DownloadPolicy.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(12, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getPolicy();
                    }
                    reply.readException();
                    return DownloadPolicy.DownloadPolicyStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public DownloadPlugin getPlugin() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53499, new Class[0], DownloadPlugin.class)) {
                    return (DownloadPlugin) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53499, new Class[0], DownloadPlugin.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(13, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getPlugin();
                    }
                    reply.readException();
                    return DownloadPlugin.DownloadPluginStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public DownloadHelper getHelper() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53500, new Class[0], DownloadHelper.class)) {
                    return (DownloadHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53500, new Class[0], DownloadHelper.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(14, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getHelper();
                    }
                    reply.readException();
                    return DownloadHelper.DownloadHelperStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public int getCount() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53501, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53501, new Class[0], Integer.TYPE)).intValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    if (!this.remote.transact(15, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        return DownloadAidlTaskStub.getDefaultImpl().getCount();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.model.IDownloadAidlTask
            public IndexedDownloadListener getListenerByIndex(int index) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 53502, new Class[]{Integer.TYPE}, IndexedDownloadListener.class)) {
                    return (IndexedDownloadListener) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 53502, new Class[]{Integer.TYPE}, IndexedDownloadListener.class);
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    data.writeInt(index);
                    if (!this.remote.transact(16, data, reply, 0) && DownloadAidlTaskStub.getDefaultImpl() != null) {
                        // As in every proxy method, this fallback only runs when transact returned
                        // false and a default implementation is set.
                        return DownloadAidlTaskStub.getDefaultImpl().getListenerByIndex(index);
                    }
                    reply.readException();
                    return IndexedDownloadListener.IndexedDownloadListenerStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
