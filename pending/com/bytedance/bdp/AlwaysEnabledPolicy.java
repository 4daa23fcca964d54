/*
 * Data source policy whose isEnabled check always returns true, so it never turns off.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class AlwaysEnabledPolicy extends BaseDataSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    boolean isEnabled() {
        return true;
    }
}
