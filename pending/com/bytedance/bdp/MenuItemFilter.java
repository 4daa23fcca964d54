/*
 * Removes the share and feedback entries from a menu item list when the platform config asks to
 * hide them, editing the caller's list in place and returning that same list.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;

public class MenuItemFilter extends ItemFilter {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public List<MenuItemProvider> filterItems(List<MenuItemProvider> originalItems) {
    if (PatchProxy.isSupport(new Object[] { originalItems }, this, changeQuickRedirect, false, 6081, new Class[] { List.class }, List.class)) {
      return (List<MenuItemProvider>) PatchProxy.accessDispatch(new Object[] { originalItems }, this, changeQuickRedirect, false, 6081, new Class[] { List.class }, List.class);
    } 
    // A null list passes straight through; the list's iterator must support remove, or the removal
    // below throws.
    if (originalItems == null)
      return null; 
    Iterator<MenuItemProvider> iterator = originalItems.iterator();
    while (iterator.hasNext()) {
      MenuItemProvider menuItemProvider = iterator.next();
      // Titles are compared by exact text, and the hide flags are read from AppbrandManager's
      // config anew for each item, so the outcome follows the config at call time.
      if (TextUtils.equals(menuItemProvider.getTitle(), "share") && AppbrandManager.getInstance().getConfig().isHideShareMenu()) {
        iterator.remove();
        continue;
      } 
      if (TextUtils.equals(menuItemProvider.getTitle(), "feedback_and_helper") && AppbrandManager.getInstance().getConfig().isHideFeedbackMenu())
        iterator.remove(); 
    } 
    return originalItems;
  }
}
