package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.page.AppbrandSinglePage;

/**
 * refreshDisabled records that this controller turned refresh off, so cleanup only undoes
 * its own change.
 */
public final class PageRefreshController extends FullScreenPageController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean refreshDisabled;

    public PageRefreshController(BaseTask baseTask) {
        super(baseTask);
    }

    @Override
    public void dispatch() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 7161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 7161, new Class[0], Void.TYPE);
            return;
        }
        AppbrandSinglePage currentPage = getCurrentPage();
        // A page whose refresh is already off is left alone and not flagged, so cleanup will
        // not turn it back on.
        if (currentPage != null && currentPage.isRefreshEnabled()) {
            currentPage.setDisableRefresh(true);
            this.refreshDisabled = true;
        }
    }

    @Override
    public void cleanup() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 7162, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, 7162, new Class[0], Void.TYPE);
        } else if (this.refreshDisabled) {
            AppbrandSinglePage currentPage = getCurrentPage();
            // With no current page the flag stays set, so a later call tries again.
            if (currentPage != null) {
                currentPage.setDisableRefresh(false);
                this.refreshDisabled = false;
            }
        }
    }
}
