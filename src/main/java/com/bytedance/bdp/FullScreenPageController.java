/*
 * Abstract base for controllers built on a BaseTask, which each subclass drives through dispatch
 * and cleanup. The shared getCurrentPage helper reads the current page from the page router's top
 * view window.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.page.AppbrandSinglePage;
import com.tt.miniapp.page.AppbrandViewWindowBase;
import com.tt.miniapp.route.PageRouter;

public abstract class FullScreenPageController {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected BaseTask dispatcher;

    public abstract void cleanup();

    public abstract void dispatch();

    public FullScreenPageController(BaseTask baseTask) {
        this.dispatcher = baseTask;
    }

    public AppbrandSinglePage getCurrentPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6724, new Class[0], AppbrandSinglePage.class)) {
            return (AppbrandSinglePage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6724, new Class[0], AppbrandSinglePage.class);
        }
        // The top view is looked up on every call, not cached. When the view window root has no
        // top view, the method returns null instead of a page.
        AppbrandViewWindowBase appbrandViewWindowBase = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot().getTopView();
        if (appbrandViewWindowBase != null) {
            return appbrandViewWindowBase.getCurrentPage();
        }
        return null;
    }
}
