/*
 * Shows a toast carrying a fixed title on the mini app's current activity, using the dialog
 * service from BdpManager; if no activity is current, running it does nothing.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONObject;

public class ShowToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String title;

    ShowToastTask(ShareController2 controller, String str) {
        this.title = str;
    }

    @Override
    public void run() {
        // When a Robust patch is registered for this method, PatchProxy runs the patch instead and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8009, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8009, new Class[0], Void.TYPE);
            return;
        }
        MiniappHostBase context = AppbrandContext.getInst().getCurrentActivity();
        if (context != null) {
            JSONObject params = new JsonBuilder().put("title", this.title).put("duration", 1500).build();
            // The JSON params carry a duration of 1500 while the call also passes 1000L directly;
            // the title goes both inside the JSON and as its own argument.
            BdpManager.getInst().getService(DialogService.class).showToast(context, params.toString(), this.title, 1000L, null);
        }
    }
}
