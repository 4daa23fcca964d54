package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

/**
 * A content widget the host shows: its fragment goes into a container of the host's page.
 */
public interface IDPWidget {
    Fragment getFragment();

    /** The same widget in a platform fragment, for hosts without the support library. */
    android.app.Fragment getFragment2();

    android.support.v4.app.Fragment getReportFragment();

    android.app.Fragment getReportFragment2();

    boolean canBackPress();

    void refresh();

    void scrollToTop();

    void destroy();
}
