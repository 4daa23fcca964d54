/*
 * Creates a statistics agent by reflection and registers it with MobClickCombiner, and forwards a
 * channel string to it. Each public method first lets a Robust patch take over its body.
 */
package com.ss.android.umeng;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.MobClickCombiner;

/**
 * Wrapper for UmengAgent.
 * 
 */
public class UmengDependManager{

	public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null if loading fails, so a later inject call tries again.
     */
    private static MobClickCombiner.IUmengAgent sUmengAgent;

    public static final String CLASS_NAME = "u.aly.UmengAgent";

    public static void inject() {

        // When PatchProxy reports a patch for this method, the patched body runs instead of the
        // code below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 55302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 55302, new Class[0], Void.TYPE);
            return;
        }
        if (sUmengAgent == null) {
            if (TextUtils.isEmpty(CLASS_NAME))
                return;
            else
                try {
                    Object umengAgent = Class.forName(CLASS_NAME).newInstance();
                    // An object of any other type is dropped, leaving sUmengAgent null.
                    if (umengAgent instanceof MobClickCombiner.IUmengAgent) {
                        sUmengAgent = (MobClickCombiner.IUmengAgent) umengAgent;
                        MobClickCombiner.setUmengAgent(sUmengAgent);
                        return;
                    }
                } catch (Throwable e) {
                    // Any failure, such as a missing class or constructor, is only logged, never
                    // rethrown.
                    Log.d("DexParty", "load IUmengAgent exception: " + e);
                }
        }
    }

	public static void setUmengChannel(String umengChannel) {
		if (PatchProxy.isSupport(new Object[]{umengChannel}, null, changeQuickRedirect, true, 55303, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{umengChannel}, null, changeQuickRedirect, true, 55303, new Class[]{String.class}, Void.TYPE);
		} else {
			// Passed straight through, with no null or empty check here.
			MobClickCombiner.setUmengChannel(umengChannel);
		}
	}
}
