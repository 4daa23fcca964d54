/*
 * Provides SharedPreferences by asking the SharedPrefsProvider service from BdpManager for a file
 * whose name gets a fixed prefix. Each call logs a debug line before the lookup.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdp.appbase.base.log.BdpLogger;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public class BdpKvServiceImpl implements KvServiceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        new ConcurrentHashMap<>();
    }

    public BdpKvServiceImpl() {
    }

    @Override
    public SharedPreferences getSharedPreferences(Context context, String name) {
        if (PatchProxy.isSupport(new Object[]{context, name}, this, changeQuickRedirect, false, 4195, new Class[]{Context.class, String.class}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context, name}, this, changeQuickRedirect, false, 4195, new Class[]{Context.class, String.class}, SharedPreferences.class);
        } else {
            BdpLogger.d("BdpAppKVServiceImpl", "Use BDP impl sp.");
            // For example, the name "user" opens "com.tt.miniapp.shared_prefs_prefix_user". A null
            // name becomes the suffix "null" through string concatenation.
            return BdpManager.getInst().getService(SharedPrefsProvider.class).obtainPreferences(context, "com.tt.miniapp.shared_prefs_prefix_" + name);
        }
    }
}
