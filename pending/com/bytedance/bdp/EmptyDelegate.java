/*
 * Declares AppInfoDepend support with no backing object, because getDelegate returns null.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyDelegate extends AbstractAsyncTask implements AppInfoDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object getDelegate() {
        return null;
    }

    public EmptyDelegate() {
    }
}
