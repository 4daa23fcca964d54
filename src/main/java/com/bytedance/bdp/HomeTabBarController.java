/*
 * As a FullScreenPageController, hides the tab bar of the top home page in dispatch and restores
 * it in cleanup. dispatch hides the bar only when the top window is a tab-bar home page whose bar
 * is visible, and records that in hiddenByThis. cleanup restores the bar only if this instance hid
 * it, so a bar hidden elsewhere stays hidden.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.page.AppbrandHomePageViewWindow;
import com.tt.miniapp.page.AppbrandViewWindowBase;
import com.tt.miniapp.route.PageRouter;

public class HomeTabBarController extends FullScreenPageController {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True between a dispatch that hid the bar and the next cleanup.
     */
    private boolean hiddenByThis;

    @Override
    public void dispatch() {
        // The patch check uses if/else, so a patched call skips the whole body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7747, new Class[0], Void.TYPE);
        } else {
            AppbrandViewWindowBase topView = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot().getTopView();
            if (topView instanceof AppbrandHomePageViewWindow) {
                AppbrandHomePageViewWindow homePageViewWindow = (AppbrandHomePageViewWindow) topView;
                if (homePageViewWindow.isTabBarPage() && homePageViewWindow.isTabBarVisible()) {
                    homePageViewWindow.setTabBarVisibility(false, false);
                    this.hiddenByThis = true;
                }
            }
        }
    }

    @Override
    public void cleanup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7748, new Class[0], Void.TYPE);
        } else if (this.hiddenByThis) {
            // Cleared first, so a second cleanup does nothing even if restoring below is skipped.
            this.hiddenByThis = false;
            AppbrandViewWindowBase topView = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot().getTopView();
            if (topView instanceof AppbrandHomePageViewWindow) {
                AppbrandHomePageViewWindow homePageViewWindow = (AppbrandHomePageViewWindow) topView;
                // The top window is looked up again; if another page is now on top or the bar is
                // already visible, nothing is changed, but the flag stays cleared.
                if (homePageViewWindow.isTabBarPage() && !homePageViewWindow.isTabBarVisible()) {
                    homePageViewWindow.setTabBarVisibility(true, false);
                }
            }
        }
    }

    public HomeTabBarController(BaseTask baseTask) {
        super(baseTask);
    }
}
