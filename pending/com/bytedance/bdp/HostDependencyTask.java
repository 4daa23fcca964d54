/*
 * Adapts host dependency requests onto a delegate kept by the async-task base class, and supplies
 * a new ValidStringHandler as its default model. Each method first lets a Robust patch take over
 * if one is registered.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HostDependencyTask extends AbstractAsyncTask implements HostDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void request(String str, HostDepend.Callback callback) {
        // A request made while isReady is false is dropped: the delegate is not called and the
        // callback never fires.
        if (PatchProxy.isSupport(new Object[]{str, callback}, this, changeQuickRedirect, false, 6671, new Class[]{String.class, HostDepend.Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, callback}, this, changeQuickRedirect, false, 6671, new Class[]{String.class, HostDepend.Callback.class}, Void.TYPE);
        } else if (isReady()) {
            ((HostDepend) this.delegate).request(str, callback);
        }
    }

    @Override
    public Object createDefaultModel() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6672, new Class[0], Object.class) ? PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6672, new Class[0], Object.class) : new ValidStringHandler();
    }
}
