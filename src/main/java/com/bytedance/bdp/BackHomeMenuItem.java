/*
 * Builds the title menu entry that sends the user back to the mini app's start page. The
 * constructor creates the view with its icon, label and click handling, and getView and getTitle
 * hand that view and the key "back_home" to the menu.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.R;
import com.tt.miniapp.route.PageRouter;
import com.tt.miniapp.titlemenu.view.MenuItemView;

public class BackHomeMenuItem extends EmptyTitleMenuItem {

  public static ChangeQuickRedirect changeQuickRedirect;

  private MenuItemView menuItem;

  public BackHomeMenuItem(final Activity activity) {
    this.menuItem = new MenuItemView(activity);
    this.menuItem.setIcon(activity.getDrawable(R.drawable.microapp_m_icon_back_home_menu_item));
    this.menuItem.setLabel(activity.getString(R.string.microapp_m_backhome));
    this.menuItem.setOnClickListener(new View.OnClickListener() {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3668,
            new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3668,
                  new Class[]{View.class}, Void.TYPE);
          return;
        }
        // The event is reported and the dialog dismissed before the config checks, so both happen
        // even when there is no config or start page and no navigation follows.
        Logger2.reportSimpleEvent("mp_home_btn_click");
        DismissableDialog.getInstance(activity).dismiss();
        AppConfig config = AppbrandApplicationImpl.getInst().getAppConfig();
        if (config == null) {
          return;
        }
        String startPage = config.startPage;
        if (TextUtils.isEmpty(startPage)) {
          return;
        }
        PageRouter pageRouter = AppbrandApplicationImpl.getInst().getService(PageRouter.class);
        pageRouter.reLaunchByUrl(startPage);
      }
    });
    // Visibility is decided once here: the item is hidden when AdSiteManager reports blocked, and
    // this class does not update it later.
    this.menuItem.setVisibility(AdSiteManager.getInstance().isBlocked() ? View.GONE : View.VISIBLE);
  }

  @Override
  public final MenuItemView getView() {
    return this.menuItem;
  }

  @Override
  public final String getTitle() {
    return "back_home";
  }
}
