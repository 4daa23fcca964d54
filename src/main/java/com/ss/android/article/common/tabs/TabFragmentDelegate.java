/*
 * Pairs a tab of the sliding tab strip with its page content, in one of two forms. One form is a
 * fragment class plus an argument Bundle, from which the fragment can be built later. The other
 * form is a fragment that already exists. The two constructors fill separate fields, so
 * getFragment returns null in the first form, and getFragmentClass and getArgs return null in the
 * second. Callers must check which form they hold.
 */
package com.ss.android.article.common.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.common.view.PagerSlidingTabStrip;

public class TabFragmentDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PagerSlidingTabStrip.Tab mTab;
    private Class<? extends Fragment> mFragmentClass;
    private Bundle mArgs;
    private Fragment mFragment;

    public TabFragmentDelegate(PagerSlidingTabStrip.Tab tab, Class<? extends Fragment> fragmentClass, Bundle args) {
        mTab = tab;
        mFragmentClass = fragmentClass;
        mArgs = args;
    }

    public TabFragmentDelegate(PagerSlidingTabStrip.Tab tab, Fragment fragment) {
        mTab = tab;
        mFragment = fragment;
    }

    public PagerSlidingTabStrip.Tab getTab() {
        return mTab;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return mFragmentClass;
    }

    public Bundle getArgs() {
        return mArgs;
    }

    /**
     * Only the stored Bundle is replaced; no fragment held or built elsewhere is changed by this
     * class.
     */
    public void setArgs(Bundle args) {
        mArgs = args;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
