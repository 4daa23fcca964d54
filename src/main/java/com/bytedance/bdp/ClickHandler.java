/*
 * Click listener that, on each click, toggles the debug web view's visibility through the
 * DebugWebViewController singleton.
 */
package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClickHandler implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    ClickHandler(MiniGameActivity activity) {
    }

    @Override
    public void onClick(View v) {
        // When a patch is registered it handles the click, and the return stops the toggle from
        // also running.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4618, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4618, new Class[]{View.class}, Void.TYPE);
            return;
        }
        DebugWebViewController.getInstance().toggleWebViewVisibility();
    }
}
