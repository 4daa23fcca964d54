/*
 * Acts as one process-wide ProcessMessenger that forwards each messenger call to a
 * ProcessMessengerImpl created on first use. getInstance hands out a single shared proxy held by a
 * lazily initialized holder class. Each of the four interface methods calls ensureDelegate before
 * delegating, so none of them needs a prior setup call on the proxy.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

public class ProcessMessengerProxy implements ProcessMessenger {
    /**
     * can be hot patch
     */
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile makes the delegate written inside the lock visible to threads that read it outside
     * the lock in ensureDelegate.
     */
    private volatile ProcessMessenger delegate;

    /**
     * The JVM initializes this class, and so creates the single proxy, on its first use in
     * getInstance, and class initialization is thread safe.
     */
    static class InstanceHolder {
        /**
         * can be hot patch
         */
        
        public static ChangeQuickRedirect changeQuickRedirect;
        static ProcessMessengerProxy instance = new ProcessMessengerProxy();
    }

    /**
     * Private so the holder's instance stays the only one.
     */
    private ProcessMessengerProxy() {
    }

    public static ProcessMessengerProxy getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1700, new Class[0], ProcessMessengerProxy.class)) {
            return (ProcessMessengerProxy) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1700, new Class[0], ProcessMessengerProxy.class);
        }
        return InstanceHolder.instance;
    }

    /**
     * Double-checked locking: the unlocked test skips the lock once the delegate exists, and the
     * second test inside the lock stops two racing threads from each creating one.
     */
    private boolean ensureDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1701, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1701, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.delegate == null) {
            // Locks the class object, shared by every instance, rather than this.
            synchronized (ProcessMessengerProxy.class) {
                if (this.delegate == null) {
                    this.delegate = new ProcessMessengerImpl();
                }
            }
        }
        // Always returns true, and the callers ignore the result.
        return true;
    }

    @Override
    public void register(CrossProcessDataHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 1702, new Class[]{CrossProcessDataHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 1702, new Class[]{CrossProcessDataHandler.class}, Void.TYPE);
            return;
        }
        // Creating the delegate first means the field read next is non-null.
        ensureDelegate();
        this.delegate.register(handler);
    }

    @Override
    public void setProcessId(int processId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(processId)}, this, changeQuickRedirect, false, 1703, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(processId)}, this, changeQuickRedirect, false, 1703, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ensureDelegate();
        this.delegate.setProcessId(processId);
    }

    @Override
    public void dispatchData(int targetProcessId, CrossProcessDataEntity dataEntity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetProcessId), dataEntity}, this, changeQuickRedirect, false, 1704, new Class[]{Integer.TYPE, CrossProcessDataEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(targetProcessId), dataEntity}, this, changeQuickRedirect, false, 1704, new Class[]{Integer.TYPE, CrossProcessDataEntity.class}, Void.TYPE);
            return;
        }
        ensureDelegate();
        this.delegate.dispatchData(targetProcessId, dataEntity);
    }

    @Override
    public void setDataKey(String dataKey) {
        if (PatchProxy.isSupport(new Object[]{dataKey}, this, changeQuickRedirect, false, 1705, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataKey}, this, changeQuickRedirect, false, 1705, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ensureDelegate();
        this.delegate.setDataKey(dataKey);
    }
}
