/*
 * Hides the current page's title bar on dispatch and shows it again on cleanup. The titleBarHidden
 * flag makes cleanup undo only a hide this controller performed. dispatch must run before cleanup
 * for anything to be restored.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.page.AppbrandSinglePage;

public class TitleBarVisibilityController extends FullScreenPageController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when this controller hid a bar that was visible. A bar hidden by other code is
     * never reshown by cleanup.
     */
    private boolean titleBarHidden;

    @Override
    public void dispatch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6955, new Class[0], Void.TYPE);
            return;
        }
        AppbrandSinglePage page = this.getCurrentPage();
        View titleView;
        if (page == null) {
            titleView = null;
        } else {
            titleView = page.getTitleBar().getView();
        }
        if (titleView != null) {
            // 0 is View.VISIBLE and 8 is View.GONE. A bar that is already gone or invisible is
            // left alone and the flag stays unset, so a second dispatch changes nothing.
            if (titleView.getVisibility() == 0) {
                this.titleBarHidden = true;
                titleView.setVisibility(8);
            }
        }
    }

    @Override
    public void cleanup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6956, new Class[0], Void.TYPE);
            return;
        }
        if (this.titleBarHidden) {
            AppbrandSinglePage page = this.getCurrentPage();
            View titleView;
            if (page == null) {
                titleView = null;
            } else {
                titleView = page.getTitleBar().getView();
            }

            // If no page or view is available at cleanup, the flag stays set, so a later cleanup
            // can still restore the bar.
            if (titleView != null) {
                titleView.setVisibility(0);
                this.titleBarHidden = false;
            }

        }
    }

    public TitleBarVisibilityController(BaseTask task) {
        super(task);
    }
}
