package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

/**
 * A content widget the host shows: its fragment goes into a container of the host's page.
 */
public interface IDPWidget {
    Fragment getFragment();

    void destroy();
}
