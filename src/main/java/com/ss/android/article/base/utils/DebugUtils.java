/*
 * Decides whether the app runs in debug mode. It is true when Logger reports debug, and otherwise
 * true only when the channel read from TtProperties under meta_umeng_channel equals local_test.
 * The channel is cached in a static field once a non-empty value has been read.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.TtProperties;

public class DebugUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String sChannel;

    public static boolean isDebugMode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 41884, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 41884, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (Logger.debug()) {
            return true;
        } else {
            return isDebugChannel(context);
        }
    }

    public static boolean isDebugChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 41885, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 41885, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // The value is reloaded while the cache is null or empty, so a missing property is looked
        // up again on every call.
        if (TextUtils.isEmpty(sChannel)) {
            sChannel = (String) TtProperties.inst(context).get("meta_umeng_channel");
        }
        // Putting the literal first keeps a still-null channel from throwing; the result is simply
        // false.
        return "local_test".equals(sChannel);
    }
}
