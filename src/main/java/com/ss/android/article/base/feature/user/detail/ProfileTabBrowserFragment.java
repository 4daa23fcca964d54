/*
 * A profile-tab browser fragment built on ArticleBrowserFragment. Pull-to-refresh reloads through
 * loadUrl, the progress bar is turned off, and each finished page runs uploadLoadTime before the
 * base onPageFinished handling.
 */
package com.ss.android.article.base.feature.user.detail;

import android.os.Bundle;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.browser.ArticleBrowserFragment;

public class ProfileTabBrowserFragment extends ArticleBrowserFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 40584, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 40584, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPullToRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40585, new Class[0], Void.TYPE);
            return;
        }
        // Calls loadUrl directly without super, so a refresh always reloads the page rather than
        // running the base refresh handling.
        loadUrl();
    }

    @Override
    public void onPageFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40586, new Class[0], Void.TYPE);
            return;
        }
        // Runs before super so that it happens before the base class finishes its page handling.
        uploadLoadTime();
        super.onPageFinished();
    }

    private void uploadLoadTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40587, new Class[0], Void.TYPE);
            return;
        }
        // Any Throwable from reading the host activity's class is swallowed, so nothing here can
        // break onPageFinished.
        try {
            if (getActivity() != null && getActivity().getClass() != null) {
                getActivity().getClass().getSimpleName();
            }
        } catch (Throwable e) { }
    }

    @Override
    public boolean isShowProgressbar() {
        // Returning false for every page keeps the progress bar hidden regardless of the base
        // class default.
        return false;
    }
}
