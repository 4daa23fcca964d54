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

    final MiniGameActivity host;

    ViewHideClickListener(MiniGameActivity activity) {
        host = activity;
    }

    /**
     * The game starts before the start button is hidden, so the start still sees the button
     * visible. GONE also frees its layout space.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4427, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4427, new Class[]{View.class}, Void.TYPE);
            return;
        }
        host.startSmallGame();
        host.startGameButton.setVisibility(View.GONE);
    }
}
