/*
 * Handles a tap on the ad site browser's close button. It sends an mp_close_btn_click event and
 * reports a cancelled load if loading was still under way, then records the close reason and
 * finishes the browser's activity.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.util.ActivityUtils;
import com.tt.miniapp.view.swipeback.SwipeBackState;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.util.TimerUtils;

public class CloseButtonClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AdSiteBrowser browser;

    CloseButtonClickListener(AdSiteBrowser adSiteBrowser) {
        this.browser = adSiteBrowser;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5829, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5829, new Class[]{View.class}, Void.TYPE);
            return;
        }
        new EventBuilder("mp_close_btn_click").send();
        AppBrandLogger.e("AdSiteBrowser", "mCloseBtn");
        View loadingView = this.browser.loadingView;
        // A loading view that exists and is visible (0 is View.VISIBLE) means the page never
        // finished loading, so the timers are reported as a cancel with reason exit_close.
        if (loadingView != null && loadingView.getVisibility() == 0 && this.browser.app.getAppInfo() != null) {
            AppBrandLogger.d("AdSiteBrowser", "onBackPressed cancel");
            BdpProcessUtil.reportLoadResult(TimerUtils.elapsed(this.browser.loadTimer), "cancel", "exit_close", this.browser.loadInfo.getStatus(), TimerUtils.elapsed(this.browser.pageTimer), ProcessTask.getInstance().getLoadState(), this.browser.launchFrom, this.browser.loadScene);
        }
        this.browser.app.setStopReason("click_close_btn");
        // The static swipe-back state is set before the finish call so the close counts as coming
        // from the button, not from a swipe.
        SwipeBackState.closeSource = "btn";
        SwipeBackState.swipeClose = false;
        ActivityUtils.finishActivity(this.browser.activity, 2);
    }
}
