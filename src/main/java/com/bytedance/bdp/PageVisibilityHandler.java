package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.page.AppbrandSinglePage;

/**
 * Pauses and resumes the current page, but only resumes pages that this handler paused itself.
 */
public class PageVisibilityHandler extends FullScreenPageController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean paused;

    public PageVisibilityHandler(BaseTask baseTask) {
        super(baseTask);
    }

    @Override
    public void dispatch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6523, new Class[0], Void.TYPE);
            return;
        }
        AppbrandSinglePage currentPage = getCurrentPage();
        if (currentPage == null) {
            return;
        }
        // A page that is already paused leaves the flag unset, so a later cleanup will not resume
        // a page that something else paused.
        if (currentPage.isPaused()) {
            return;
        }
        currentPage.pause();
        this.paused = true;
    }

    @Override
    public void cleanup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6524, new Class[0], Void.TYPE);
            return;
        }
        if (!this.paused) {
            return;
        }
        // The flag is cleared before the page lookup, so a missing page does not leave it set for
        // the next cleanup.
        this.paused = false;
        AppbrandSinglePage currentPage = getCurrentPage();
        if (currentPage == null) {
            return;
        }
        if (currentPage.isResumed()) {
            return;
        }
        currentPage.resume();
    }
}
