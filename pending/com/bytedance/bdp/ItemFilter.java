/*
 * Menu item filter that returns the given list as is, the same instance and null included;
 * getState returns null.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ItemFilter extends AbstractAsyncTask implements MenuItemFilter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<MenuItemProvider> filterItems(List<MenuItemProvider> lst) {
        return lst;
    }

    @Override
    public Object getState() {
        return null;
    }
}
