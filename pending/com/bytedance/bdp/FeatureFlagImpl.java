/*
 * Reports the feature as disabled; isEnabled has no path that returns true.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class FeatureFlagImpl implements FeatureFlag {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isEnabled() {
        return false;
    }

}
