/*
 * A confirm handler that reports itself as neither available nor enabled and never keeps a
 * listener; instead, setListener calls the given listener's onStart right away.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.base.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiCallbackAdapter extends AbstractConfirmHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public ApiCallbackAdapter(ApiContext apiContext) {
        super(apiContext);
    }

    @Override
    public void setListener(AbstractConfirmHandler.ConfirmListener confirmListener) {
        // When an installed Robust patch supports this method, the call is handed to the patch and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{confirmListener}, this, changeQuickRedirect, false, 7890, new Class[]{AbstractConfirmHandler.ConfirmListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{confirmListener}, this, changeQuickRedirect, false, 7890, new Class[]{AbstractConfirmHandler.ConfirmListener.class}, Void.TYPE);
        } else {
            // A null listener is ignored and nothing is called.
            if (confirmListener != null) {
                confirmListener.onStart();
            }
        }
    }
}
