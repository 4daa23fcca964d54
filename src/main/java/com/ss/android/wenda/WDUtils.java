/*
 * Checks for a network connection before Q&A actions.
 */
package com.ss.android.wenda;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.ugc.R;

public class WDUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns false for a null context without showing a toast. When no network is available it
     * shows a toast and returns false, so callers need no message of their own.
     */
    public static boolean checkNetwork(Context ctx) {
        // A patch, when present, returns its own result in place of this check.
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 57790, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 57790, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (ctx == null) {
            return false;
        } else {
            if (!NetworkUtils.isNetworkAvailable(ctx)) {
                ToastUtils.showToast(ctx, R.string.network_unavailable);
                return false;
            }
            return true;
        }
    }
}
