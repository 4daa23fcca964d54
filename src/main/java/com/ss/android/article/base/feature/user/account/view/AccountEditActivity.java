/*
 * Hosts the profile-editing screen. init hides the base title bar and places a new
 * AccountEditFragment into the fragment container with an empty argument bundle. It keeps a
 * reference to that fragment so back presses go to the fragment first.
 */
package com.ss.android.article.base.feature.user.account.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.mine.R;
import com.ss.android.newmedia.activity.BaseActivity;

/**
 * DESC  修改资料页面
 */
public class AccountEditActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private AccountEditFragment mAccountEditFragment;

    @Override
    public int getLayout() {
        return R.layout.fragment_activity;
    }

    @Override
    public void init() {
        // A registered patch replaces the whole setup, so the base init and fragment creation are
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40421, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        if (mTitleBar!=null){
            mTitleBar.setVisibility(View.GONE);
        }
        mAccountEditFragment = new AccountEditFragment();

        Bundle args = new Bundle();
        mAccountEditFragment.setArguments(args);

        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();
        // The tag lets the fragment be looked up later. commit schedules the change rather than
        // applying it at once.
        ft.replace(R.id.fragment_container, mAccountEditFragment, "account_edit_fragment");
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40422, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40422, new Class[0], Void.TYPE);
            return;
        }
        // The fragment gets the first chance; default back handling runs only when it is absent or
        // returns false.
        if (mAccountEditFragment == null || !mAccountEditFragment.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public boolean useSwipeRight() {
        // Returning true turns on the base activity's swipe-right behaviour.
        return true;
    }
}
