/*
 * Abstract base for handlers that receive CrossProcessDataEntity objects. Each instance takes a
 * fresh id from IdGenerator.nextId() when it is built, can carry a data key, and register() hands
 * the instance to the shared ProcessMessengerProxy instance.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

public abstract class CrossProcessDataHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String dataKey;
    private final int processId;

    public abstract void handleData(CrossProcessDataEntity crossProcessDataEntity);

    /**
     * Default release does nothing; subclasses that hold resources override it.
     */
    public void release() {
    }

    /**
     * With this constructor the data key stays null until setDataKey is called.
     */
    public CrossProcessDataHandler() {
        // The id is final, so a handler keeps the same id for its whole life.
        this.processId = IdGenerator.nextId();
    }

    public CrossProcessDataHandler(String dataKey) {
        this.processId = IdGenerator.nextId();
        this.dataKey = dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataKey() {
        return this.dataKey;
    }

    public int getProcessId() {
        return this.processId;
    }

    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8307, new Class[0], Void.TYPE);
        } else {
            ProcessMessengerProxy.InstanceHolder.instance.register(this);
        }
    }
}
