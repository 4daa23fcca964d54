/*
 * Forwards host requests to the delegate held in the AbstractAsyncTask base, but only while
 * isDelegateReady() reports it ready. Before that, each method falls back on its own:
 * checkPermission answers false, buildConfig builds a config from the context alone, and refresh
 * does nothing. createDefaultPayload supplies a new DefaultHostDelegate. Every method first asks
 * PatchProxy.isSupport whether a replacement is registered under its id and, if so, returns the
 * result of PatchProxy.accessDispatch instead of running its own body.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BdpServiceBridge extends AbstractAsyncTask implements HostDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object createDefaultPayload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8316, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8316, new Class[0], Object.class);
        }
        return new DefaultHostDelegate();
    }

    @Override
    public boolean checkPermission(String str, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 8314, new Class[]{String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 8314, new Class[]{String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (isDelegateReady()) {
            return ((HostDelegate) this.delegate).checkPermission(str, str2, str3);
        } else {
            // Permission is denied while no ready delegate exists, so callers that check early get
            // false even for permissions the host would grant.
            return false;
        }
    }

    @Override
    public FavoriteMenuConfig buildConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8313, new Class[]{Context.class}, FavoriteMenuConfig.class)) {
            return (FavoriteMenuConfig) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8313, new Class[]{Context.class}, FavoriteMenuConfig.class);
        }
        // The menu config is taken from the delegate when it is ready; otherwise it is built from the given context.
        if (isDelegateReady()) {
            // The delegate's result is returned as is.
            return ((HostDelegate) this.delegate).buildConfig(context);
        }
        return new FavoriteMenuConfig.Builder(context).build();
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8315, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8315, new Class[0], Void.TYPE);
        } else if (isDelegateReady()) {
            ((HostDelegate) this.delegate).refresh();
        }
    }
}
