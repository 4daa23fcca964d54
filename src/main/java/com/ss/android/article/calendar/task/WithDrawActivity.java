/*
 * Full-screen activity without a title bar that shows a WithDrawFragment for the URL passed in the
 * webUrl intent extra. It also lets callers turn its swipe-back gesture on and off.
 */
package com.ss.android.article.calendar.task;

import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.newmedia.app.ISwipeBackContext;

public class WithDrawActivity extends BaseActivity implements ISwipeBackContext {
    private static final int REQUEST_CODE_AUTHORIZE = 100;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String BROWSER_FRAGMENT_TAG = "TASK_WITH_DRAW";
    private WithDrawFragment taskCenterFragment;

    @Override
    public void disableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42386, new Class[0], Void.TYPE);
        } else if (this.mSwipeOverlay != null) {
            this.mSwipeOverlay.setSwipeEnabled(false);
        }
    }

    @Override
    public void enableSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42387, new Class[0], Void.TYPE);
        } else if (this.mSwipeOverlay != null) {
            this.mSwipeOverlay.setSwipeEnabled(true);
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42388, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        hideTitleBar();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is built on every init; a missing webUrl extra reaches getInstance as
        // null.
        this.taskCenterFragment = WithDrawFragment.getInstance(getIntent().getStringExtra("webUrl"));
        // If the manager already holds a fragment under this tag, for example one restored after
        // the activity was recreated, the new instance replaces it instead of being added, so the
        // container does not get a second copy.
        if (getSupportFragmentManager().findFragmentByTag(this.BROWSER_FRAGMENT_TAG) == null) {
            beginTransaction.add(R.id.fragment_container, this.taskCenterFragment, this.BROWSER_FRAGMENT_TAG);
        } else {
            beginTransaction.replace(R.id.fragment_container, this.taskCenterFragment, this.BROWSER_FRAGMENT_TAG);
        }
        // commit is asynchronous, so the fragment is attached only after init returns.
        beginTransaction.commit();
    }
}
