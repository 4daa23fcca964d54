/*
 * Shows a withdrawal web page inside the task-center browser, taking its address from the fragment
 * arguments. getInstance stores the address under "webUrl", and providerWebUrl reads it back from
 * there. gobackOrFinish steps back through the web view's history and closes the hosting activity
 * only when there is no earlier page. The fragment also answers false to needOnResumeRefresh.
 */
package com.ss.android.article.calendar.task;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提现
 */
public class WithDrawFragment extends TaskCenterFragment {
    /**
     * When PatchProxy.isSupport reports true for this field, each method hands its call to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keep the "webUrl" key in step with providerWebUrl. A null webUrl is stored as-is, and
     * providerWebUrl then returns null rather than the blank page.
     */
    public static WithDrawFragment getInstance(String webUrl) {
        if (PatchProxy.isSupport(new Object[]{webUrl}, null, changeQuickRedirect, true, 42389, new Class[]{String.class}, WithDrawFragment.class)) {
            return (WithDrawFragment) PatchProxy.accessDispatch(new Object[]{webUrl}, null, changeQuickRedirect, true, 42389, new Class[]{String.class}, WithDrawFragment.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", webUrl);
        WithDrawFragment fragment = new WithDrawFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String providerWebUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42390, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42390, new Class[0], String.class);
        } else if (getArguments() == null) {
            return "about:blank";
        } else {
            return getArguments().getString("webUrl");
        }
    }

    public void gobackOrFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42391, new Class[0], Void.TYPE);
        } else if (this.mTTAndroidObject != null && this.mTTAndroidObject.getWebView() != null) {
            if (this.mTTAndroidObject.getWebView().canGoBack()) {
                this.mTTAndroidObject.getWebView().goBack();
                return;
            }
            // Reached only when the history has no earlier entry, so back presses walk the pages
            // first and then close the activity.
            getActivity().finish();
        }
    }

    @Override
    public boolean needOnResumeRefresh() {
        return false;
    }
}
