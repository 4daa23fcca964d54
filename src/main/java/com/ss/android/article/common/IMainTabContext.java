package com.ss.android.article.common;

import android.support.v4.app.Fragment;

/**
 * The main activity, as the host of the bottom tabs.
 */
public interface IMainTabContext {
    /** The fragment of the bottom tab that is selected. */
    Fragment getCurrentTabFragment();

    /** The fragment of the follow tab, where the tabs have one. */
    Fragment getFollowTabFragment();
}
