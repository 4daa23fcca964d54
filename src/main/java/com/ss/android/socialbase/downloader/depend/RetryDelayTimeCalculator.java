/*
 * Lets a retry delay be computed behind a Binder interface, possibly in another process.
 * asInterface yields the stub itself or a proxy around a remote binder. The proxy writes the retry
 * count and the maximum retry count as two ints under transaction code 1 and reads a long back.
 * The stub reads the ints in order, calls the subclass's calculateDelay, and writes the
 * no-exception header and then the long. Each method first offers the call to PatchProxy and
 * returns its dispatched result when a replacement exists.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface RetryDelayTimeCalculator extends IInterface {
    /**
     * The unit and formula of the returned long are left to the stub subclass.
     */
    long calculateDelay(int retryCount, int maxRetryCount) throws RemoteException;

    public static abstract class RetryDelayTimeCalculatorStub extends Binder implements RetryDelayTimeCalculator {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RetryDelayTimeCalculatorStub() {
            super();
            // The proxy's interface token must equal this descriptor, or enforceInterface refuses
            // the call.
            this.attachInterface(((IInterface)this), "com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
        }

        public static RetryDelayTimeCalculator asInterface(IBinder binder) {
            RetryDelayTimeCalculator result;
            ChangeQuickRedirect patchRedirect = RetryDelayTimeCalculator.RetryDelayTimeCalculatorStub.changeQuickRedirect;
            Class[] paramTypes = new Class[]{IBinder.class};
            // When PatchProxy supplies a replacement, its returned interface is used and the
            // lookup below is skipped.
            if(PatchProxy.isSupport(new Object[]{binder}, null, patchRedirect, true, 52028, paramTypes, RetryDelayTimeCalculator.class)) {
                return (RetryDelayTimeCalculator) PatchProxy.accessDispatch(new Object[]{binder}, null, patchRedirect, true, 52028, paramTypes, RetryDelayTimeCalculator.class);
            }
            else if(binder == null) {
                result = null;
            }
            else {
                // A same-process binder yields the stub itself; anything else is wrapped in a
                // proxy.
                IInterface localInterface = binder.queryLocalInterface("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
                if(localInterface != null && localInterface instanceof RetryDelayTimeCalculator) {
                    result = (RetryDelayTimeCalculator)localInterface;
                }
                else {
                    result = new RetryDelayTimeCalculator.RetryDelayTimeCalculatorStub.RetryDelayTimeCalculatorProxy(binder);
                }
            }

            return result;
        }

        @Override
        public IBinder asBinder() {
            return ((IBinder)this);
        }

        /**
         * Null until something assigns the proxy's sDefaultImpl.
         */
        public static RetryDelayTimeCalculator getDefaultImpl() {
            return RetryDelayTimeCalculator.RetryDelayTimeCalculatorStub.RetryDelayTimeCalculatorProxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ChangeQuickRedirect patchRedirect = RetryDelayTimeCalculator.RetryDelayTimeCalculatorStub.changeQuickRedirect;
            Class[] paramTypes = new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE};
            if(PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, ((Object)this), patchRedirect, false, 52029, paramTypes, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, ((Object)this), patchRedirect, false, 52029, paramTypes, Boolean.TYPE)).booleanValue();
            }
            // Code 1 is the single call. The descriptor query returns the descriptor, and other
            // codes fall through to Binder.
            if(code != 1) {
                // 1598968902 is the interface descriptor query transaction
                if(code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
                return true;
            }
            data.enforceInterface("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
            // Arguments are evaluated left to right, so retryCount is read before maxRetryCount,
            // matching the proxy's write order.
            long delay = this.calculateDelay(data.readInt(), data.readInt());
            // The header goes first because the proxy calls readException before readLong.
            reply.writeNoException();
            reply.writeLong(delay);
            return true;
        }

        private static class RetryDelayTimeCalculatorProxy implements RetryDelayTimeCalculator {
            private IBinder remote;
            public static RetryDelayTimeCalculator sDefaultImpl;
            public static ChangeQuickRedirect changeQuickRedirect;

            RetryDelayTimeCalculatorProxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public long calculateDelay(int retryCount, int maxRetryCount) throws RemoteException {
                ChangeQuickRedirect patchRedirect = RetryDelayTimeCalculator.RetryDelayTimeCalculatorStub.RetryDelayTimeCalculatorProxy.changeQuickRedirect;
                Class[] paramTypes = new Class[]{Integer.TYPE, Integer.TYPE};
                if(PatchProxy.isSupport(new Object[]{new Integer(retryCount), new Integer(maxRetryCount)}, this, patchRedirect, false, 52030, paramTypes, Long.TYPE)) {
                    return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(retryCount), new Integer(maxRetryCount)}, this, patchRedirect, false, 52030, paramTypes, Long.TYPE)).longValue();
                }
                // Pooled parcels, recycled in the finally block even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.depend.IRetryDelayTimeAidlCalculator");
                    data.writeInt(retryCount);
                    data.writeInt(maxRetryCount);
                    // When transact returns false and a default implementation exists, the delay
                    // is computed by it locally instead.
                    if(!this.remote.transact(1, data, reply, 0) && RetryDelayTimeCalculatorStub.getDefaultImpl() != null) {
                        return RetryDelayTimeCalculatorStub.getDefaultImpl().calculateDelay(retryCount, maxRetryCount);
                    }
                    // Rethrows a remote exception; otherwise returns the stub's long. For example,
                    // a stub answering 2000 for arguments 1 and 3 makes this return 2000.
                    reply.readException();
                    return reply.readLong();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
