/*
 * Runs as a task that adds a native view of type "camera", under the given view id, through the
 * host's native view manager. It uses the host's params and passes the host itself as the last
 * argument. Any exception becomes an insertCamera result with code 2101, delivered through the
 * host's invokeCallback.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.frontendapiinterface.ApiExceptionFormatter;

public class CameraInsertTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final InsertCameraApi host;
    final int viewId;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6247, new Class[0], Void.TYPE);
            return;
        }
        try {
            this.host.host.getNativeViewManager().addView(this.viewId, "camera", this.host.params, this.host);
        } catch (Exception e) {
            // ApiExceptionFormatter turns the exception into the message text of the error result.
            this.host.invokeCallback(Logger2.buildApiCallResult("insertCamera", ApiExceptionFormatter.format(e), 2101));
        }
    }

    CameraInsertTask(InsertCameraApi insertCameraApi, int i) {
        this.host = insertCameraApi;
        this.viewId = i;
    }
}
