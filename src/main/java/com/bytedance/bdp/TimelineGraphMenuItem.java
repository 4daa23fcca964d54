/*
 * Builds the title-menu entry whose click copies data obtained from the AppContextApi service to
 * the clipboard, through CopyClickListener and ClipboardCallback. The constructor looks up that
 * service, creates a labeled MenuItemView, wires the click listener and sets visibility from a
 * settings switch; getView and getTitle expose the view and the fixed key timeline_graph to the
 * menu.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.R;
import com.tt.miniapp.titlemenu.view.MenuItemView;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.ResourceUtils;

public class TimelineGraphMenuItem extends EmptyTitleMenuItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    MenuItemView menuItem;

    public TimelineGraphMenuItem(Activity activity) {
        // The service is fetched once here, and the click listener keeps this reference for every
        // later click.
        AppContextApi activityPresenter = AppbrandApplicationImpl.getInst().getMiniAppContext().getService(AppContextApi.class);

        menuItem = new MenuItemView(activity);
        menuItem.setLabel(ResourceUtils.getString(R.string.microapp_m_menu_generate_time_graphic));
        menuItem.setOnClickListener(new CopyClickListener(this, activityPresenter, activity));
        updateVisibility();
    }

    private void updateVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7064, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7064, new Class[0], void.class);
            return;
        }
        // The switch is read with a default of false, so the item stays GONE unless the setting is
        // on; visibility is set here at construction.
        boolean enabled = SettingsDao.getBoolean(AppbrandContext.getInst().getApplicationContext(), false,
                new Enum[]{ConfigKey.TT_TIMELINE_SWITCH, ConfigKey.Timeline.SWITCH});
        menuItem.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public MenuItemView getView() {
        return menuItem;
    }
    @Override
    public String getTitle() {
        return "timeline_graph";
    }

}
