/*
 * Builds the About entry of the mini-app title menu: a MenuItemView with an icon and label,
 * created once in the constructor and handed out by getView. Clicking it logs an event, dismisses
 * the dialog obtained for the activity, notifies the host, and opens AboutActivity for the current
 * app. getTitle returns the fixed key "about".
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapp.about.AboutActivity;
import com.tt.miniapp.debug.DebugIntentHelper;
import com.tt.miniapp.titlemenu.view.MenuItemView;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.util.ResourceUtils;

public class AboutMenuItem extends EmptyTitleMenuItem
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private MenuItemView menuItem;
    
    /**
     * The activity passed here is captured by the click listener, so the same activity hosts the
     * view and also launches the About screen.
     */
    public AboutMenuItem(final Activity activity) {
        (this.menuItem = new MenuItemView(activity)).setIcon(activity.getDrawable(R.drawable.microapp_m_icon_about_menu_item));
        this.menuItem.setLabel(activity.getString(R.string.microapp_m_about));
        this.menuItem.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View view) {
                // When a Robust patch is installed for this method, the call is dispatched to the
                // patch and the normal body is skipped.
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3401,
                        new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3401,
                            new Class[]{View.class}, void.class);
                    return;
                }
                Logger2.reportSimpleEvent("mp_about_btn_click");
                // The dialog is dismissed before the host callback and the launch, so it is
                // already closed when AboutActivity starts.
                DismissableDialog.from(activity).dismiss();
                HostDependManager.getInst().onAboutMenuClick(activity);
                final Intent intent = new Intent(activity, AboutActivity.class);
                // The appid extra is added only when app info exists; otherwise AboutActivity is
                // started with no appid extra.
                if (AppbrandApplication.getInst().getAppInfo() != null) {
                    intent.putExtra("appid", AppbrandApplication.getInst().getAppInfo().appId);
                }
                DebugIntentHelper.prepare(activity, intent);
                activity.startActivity(intent);
                // overridePendingTransition has to come after startActivity to affect this launch.
                // The enter animation is supplied by ResourceUtils.
                activity.overridePendingTransition(ResourceUtils.getEnterAnim(), com.tt.miniapphost.R.anim.microapp_i_stay_out);
            }
        });
    }
    
    @Override
    public final MenuItemView getView() {
        return this.menuItem;
    }
    
    @Override
    public final String getTitle() {
        return "about";
    }
}
