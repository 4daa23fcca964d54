/*
 * Task that closes every favorite-guide widget once the owning AddToUserFavoritesApi reports that
 * the item was added. The check runs on whatever thread executes the task, and the dismissal
 * itself is posted to the main thread.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.favorite.FavoriteGuideWidget;

public class GuideDismisser implements AsyncTask2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AddToUserFavoritesApi owner;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5109, new Class[0], Void.TYPE);
        } else if (AddToUserFavoritesApi.wasAdded(this.owner)) {
            // Android views may only be touched on the main thread, hence the post instead of a
            // direct call.
            ThreadUtils.postOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5110, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5110, new Class[0], Void.TYPE);
                    } else {
                        FavoriteGuideWidget.dismissAllFavoriteGuide();
                    }
                }
            }, true);
        }
    }

    GuideDismisser(AddToUserFavoritesApi addToUserFavoritesApi) {
        this.owner = addToUserFavoritesApi;
    }
}
