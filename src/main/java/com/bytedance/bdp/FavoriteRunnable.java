/*
 * Runnable that passes its stored favorite flag and the application context to
 * FavoriteManager.updateFavorite, with null as the third argument.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.favorite.FavoriteManager;
import com.tt.miniapphost.AppbrandContext;

public class FavoriteRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final boolean favorite;

    /**
     * Only the flag is kept. The AddToFavoritesApi argument is not stored or used.
     */
    FavoriteRunnable(AddToFavoritesApi addToFavoritesApi, boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4865, new Class[0], Void.TYPE);
            return;
        }
        FavoriteManager.updateFavorite(favorite, AppbrandContext.getInst().getApplicationContext(), null);
    }
}
