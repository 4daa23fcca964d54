package com.bytedance.bdp;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 点击隐藏
 *
 */
public class ViewHideClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final HideableViewHost host;

    ViewHideClickListener(HideableViewHost activity) {
        host = activity;
    }

    /**
     * onHideClick runs before the view is hidden, so the host's callback still sees hideableView
     * visible. GONE also frees its layout space.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4427, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4427, new Class[]{View.class}, Void.TYPE);
            return;
        }
        host.onHideClick();
        host.hideableView.setVisibility(View.GONE);
    }
}
