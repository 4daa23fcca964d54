/*
 * A runnable that closes the favorite guides through FavoriteGuideWidget and then has the shared
 * GestureViewManager broadcast interactive as true.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.favorite.FavoriteGuideWidget;

public class DismissGuideTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4329, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4329, new Class[0], Void.TYPE);
            // Returning here keeps the normal body from running once a patch has handled the call.
            return;
        }
        FavoriteGuideWidget.dismissAllFavoriteGuide();
        // Runs after the dismissal, so the broadcast comes once the guides are gone.
        GestureViewManager.getInstance().broadcastInteractive(true);
    }

    DismissGuideTask(FavoriteGuideManager.DeferredTaskCallback deferredTaskCallback) {
    }
}
