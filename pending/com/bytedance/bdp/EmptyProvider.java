/*
 * Provider that supplies nothing: createView returns null for every context and string, and
 * getExtra returns null.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyProvider extends AbstractAsyncTask implements HostDependViewFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ProviderView createView(Context context, String str) {
        return null;
    }

    @Override
    public Object getExtra() {
        return null;
    }
}
