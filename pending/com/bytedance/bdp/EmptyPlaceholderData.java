/*
 * Supplies a fixed item whose title is the empty string and whose subtitle and value are both
 * null; it keeps no state of its own.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyPlaceholderData extends AbstractAsyncTask implements HostDependItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Object getValue() {
        return null;
    }
}
