/*
 * Lets a chunk-count calculation sit behind a Binder interface, so the code that decides it can
 * live in another process. asInterface turns an IBinder into the stub itself or a proxy. The proxy
 * writes the content length as a long under transaction code 1 and reads an int back. The stub
 * reads the long, calls the subclass's calculateChunkCount, and writes the no-exception header
 * followed by the int. Every method first offers itself to PatchProxy and returns the dispatched
 * result when a replacement exists.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface ChunkCountCalculator extends IInterface {
    /**
     * Maps a long content length to an int; the mapping belongs to the stub subclass.
     */
    int calculateChunkCount(long contentLength) throws RemoteException;

    public static abstract class ChunkCountCalculatorStub extends Binder implements ChunkCountCalculator {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ChunkCountCalculatorStub() {
            super();
            // The proxy writes this same descriptor as its token; a mismatch makes
            // enforceInterface reject the call.
            this.attachInterface(((IInterface)this), "com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
        }

        public static ChunkCountCalculator asInterface(IBinder binder) {
            ChunkCountCalculator result;
            ChangeQuickRedirect patchRedirect = ChunkCountCalculator.ChunkCountCalculatorStub.changeQuickRedirect;
            Class[] paramTypes = new Class[]{IBinder.class};
            // A patched replacement, when PatchProxy reports one, decides the result and the
            // lookup is skipped.
            if(PatchProxy.isSupport(new Object[]{binder}, null, patchRedirect, true, 52045, paramTypes, ChunkCountCalculator.class)) {
                return (ChunkCountCalculator) PatchProxy.accessDispatch(new Object[]{binder}, null, patchRedirect, true, 52045, paramTypes, ChunkCountCalculator.class);
            }
            else if(binder == null) {
                result = null;
            }
            else {
                // Callers in the same process get the stub back and reach calculateChunkCount
                // directly; otherwise the binder is wrapped in a proxy.
                IInterface localInterface = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
                if(localInterface != null && localInterface instanceof ChunkCountCalculator) {
                    result = (ChunkCountCalculator)localInterface;
                }
                else {
                    result = new ChunkCountCalculator.ChunkCountCalculatorStub.ChunkCountCalculatorProxy(binder);
                }
            }

            return result;
        }

        @Override
        public IBinder asBinder() {
            return ((IBinder)this);
        }

        /**
         * Returns null unless sDefaultImpl has been assigned.
         */
        public static ChunkCountCalculator getDefaultImpl() {
            return ChunkCountCalculator.ChunkCountCalculatorStub.ChunkCountCalculatorProxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ChangeQuickRedirect patchRedirect = ChunkCountCalculator.ChunkCountCalculatorStub.changeQuickRedirect;
            Class[] paramTypes = new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE};
            if(PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, ((Object)this), patchRedirect, false, 52046, paramTypes, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, ((Object)this), patchRedirect, false, 52046, paramTypes, Boolean.TYPE)).booleanValue();
            }
            // Code 1 is the only call. Apart from the descriptor query, every other code falls to
            // Binder's handling.
            if(code != 1) {
                // 1598968902 is the interface descriptor query transaction
                if(code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
                return true;
            }
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
            // The long sits right after the interface token, exactly where the proxy wrote it.
            int chunkCount = this.calculateChunkCount(data.readLong());
            // The header must precede the int, because the proxy calls readException before
            // readInt.
            reply.writeNoException();
            reply.writeInt(chunkCount);
            return true;
        }

        private static class ChunkCountCalculatorProxy implements ChunkCountCalculator {
            private IBinder remote;
            public static ChunkCountCalculator sDefaultImpl;
            public static ChangeQuickRedirect changeQuickRedirect;

            ChunkCountCalculatorProxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int calculateChunkCount(long contentLength) throws RemoteException {
                ChangeQuickRedirect patchRedirect = ChunkCountCalculator.ChunkCountCalculatorStub.ChunkCountCalculatorProxy.changeQuickRedirect;
                Class[] paramTypes = new Class[]{Long.TYPE};
                if(PatchProxy.isSupport(new Object[]{new Long(contentLength)}, this, patchRedirect, false, 52047, paramTypes, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(contentLength)}, this, patchRedirect, false, 52047, paramTypes, Integer.TYPE)).intValue();
                }
                // Pooled parcels, released in the finally block whether the call returns, falls
                // back or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator");
                    data.writeLong(contentLength);
                    // If transact returns false and a default implementation exists, the answer
                    // comes from it locally instead of from the reply.
                    if(!this.remote.transact(1, data, reply, 0) && ChunkCountCalculatorStub.getDefaultImpl() != null) {
                        return ChunkCountCalculatorStub.getDefaultImpl().calculateChunkCount(contentLength);
                    }
                    // Rethrows an exception the stub wrote. Otherwise the result is the int the
                    // stub wrote, e.g. a stub returning 3 makes this return 3.
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
