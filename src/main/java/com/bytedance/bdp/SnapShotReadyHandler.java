/*
 * Handles the web-side "snapshotReady" call. When the page reports that its render snapshot is
 * ready, it records a timing entry, notifies RenderSnapShotManager and returns an empty string as
 * the call's result.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.report.TimeLogger;
import com.tt.miniapp.util.RenderSnapShotManager;

public class SnapShotReadyHandler extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SnapShotReadyHandler(WebViewManager.IRender render, String params, int callbackId) {
        super(render, params, callbackId);
    }

    @Override
    public String handle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2353, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2353, new Class[0], String.class);
        }
        // The timing mark is taken before ready() is called, so it excludes the manager's own
        // work.
        TimeLogger.getInstance().logTimeDuration("SnapShotRenderReadyHandler snapshot show");
        AppbrandApplicationImpl.getInst().getService(RenderSnapShotManager.class).ready();
        return "";
    }

    @Override
    public String getApiName() {
        return "snapshotReady";
    }
}
