/*
 * Starts and stops work under the "draw_video" tag in the CacheStore obtained for a given context.
 * Both methods accept a null context and then use the application context from AppContextHolder.
 * Both use the same tag string, so stop addresses exactly what start began.
 */
package com.bytedance.sdk.dp.proguard.client;

import android.content.Context;

import com.bytedance.sdk.dp.proguard.cache.CacheStore;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DrawVideoCacheHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(Context context) {
        // When a Robust patch is installed for this method, isSupport returns true and the patched
        // body runs through accessDispatch in place of the code below.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 22727, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 22727, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        CacheStore.get(context).startTag((Object) "draw_video");
    }

    public static void stop(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 22728, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 22728, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        CacheStore.get(context).stopTag("draw_video");
    }
}
