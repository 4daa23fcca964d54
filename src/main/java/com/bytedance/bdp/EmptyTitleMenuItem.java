/*
 * Default MenuItemProvider behaviour: getAction returns null, and refresh and show do nothing,
 * leaving everything else abstract.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class EmptyTitleMenuItem implements MenuItemProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public MenuItemProvider.MenuAction getAction() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void show() {
    }
}
