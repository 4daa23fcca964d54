/*
 * Contract for a title-menu entry that exposes its action, title and view and can be refreshed or
 * shown.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.tt.miniapp.titlemenu.view.MenuItemView;

public interface MenuItemProvider {

    public enum MenuAction {
        SHARE;
        
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    MenuAction getAction();

    String getTitle();

    void refresh();

    void show();

    MenuItemView getView();
}
