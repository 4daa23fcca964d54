/*
 * Base download listener that defines only the error callback, logging the okhttp3 detail at debug
 * level under its class name; any other DownloadListener2 callbacks are not defined here.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import okhttp3.z;

public abstract class AbstractDownloadListener implements DownloadManager2.DownloadListener2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onError(z detail) {
        if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, 5902, new Class[]{z.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, 5902, new Class[]{z.class}, Void.TYPE);
            return;
        }
        // A null detail throws NullPointerException here.
        AppBrandLogger.d("AbstractDownloadListener", detail.toString());
    }
}
