/*
 * A Runnable that shows the favorite-success tip through FavoriteManager and then broadcasts an
 * interactive state of true through the GestureViewManager singleton, logging the step first.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapp.favorite.FavoriteManager;
import com.tt.miniapphost.AppBrandLogger;

public class FavoriteAddRunnable implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   final AddToUserFavoritesApi handler;
   final boolean isFirst;

   /**
    * isFirst is passed to showFavoriteTip unchanged; the handler is used only to get the Context
    * for the tip and its success string.
    */
   FavoriteAddRunnable(AddToUserFavoritesApi addToUserFavoritesApi, boolean isFirst) {
      this.handler = addToUserFavoritesApi;
      this.isFirst = isFirst;
   }

   @Override
   public void run() {
      // A PatchProxy redirect, when present, replaces the tip and broadcast below.
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5314, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5314, new Class[0], Void.TYPE);
         return;
      }
      AppBrandLogger.d("ApiHandler", "addMiniAppToFavoriteList", "firstFavorite");
      FavoriteManager.showFavoriteTip(this.isFirst, AddToUserFavoritesApi.getContext(this.handler), AddToUserFavoritesApi.getContext(this.handler).getString(R.string.microapp_m_favorite_success));
      GestureViewManager.getInstance().broadcastInteractive(true);
   }
}
