/*
 * Handles the result of loading a banner image for a game banner manager. A failed load sends an
 * "error" event for the banner position. A successful load asks the manager to add the banner. If
 * the manager accepts it, the image view gets a click handler, and the manager later hands back
 * the laid-out view, whose size becomes "loaded" and "resize" events. If the manager refuses, a
 * "too much banner" error is sent instead. Every event goes through bridgeCallback, and events are
 * dropped when it is null.
 */
package com.bytedance.bdp;

import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.bytedance.bdp.bdpbase.util.DensityUtils;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpBitmapLoadCallback;
import com.tt.miniapp.component.game.GameBannerManager;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapphost.util.JsonBuilder;

import org.json.JSONObject;

public final class BannerImageCallback implements BdpBitmapLoadCallback {
   public static ChangeQuickRedirect changeQuickRedirect;

   /**
    * Banner index sent with every event and tap, so the receiver can tell banners apart.
    */
   final int position;
   final ImageView imageView;
   final JSONObject options;
   final BannerParams bridgeCallback;
   /**
    * appContext and pageContext are used only to build the MoreGamesEventReporter when the banner
    * is tapped.
    */
   final AppApiRuntime appContext;
   final GameBannerManager gameComponent;
   final AppApiRuntime pageContext;

   BannerImageCallback(GameBannerManager bannerManager, int position, ImageView imageView, JSONObject options, BannerParams callback, AppApiRuntime appContext, AppApiRuntime pageContext) {
      super();
      this.gameComponent = bannerManager;
      this.position = position;
      this.imageView = imageView;
      this.options = options;
      this.bridgeCallback = callback;
      this.appContext = appContext;
      this.pageContext = pageContext;
   }

   @Override
   public void onFail(Exception error) {
      // Dispatches to a replacement registered through changeQuickRedirect when PatchProxy reports
      // one; otherwise the local body runs.
      if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 3833, new Class[]{Exception.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 3833, new Class[]{Exception.class}, Void.TYPE);
      } else {
         BannerParams callback = this.bridgeCallback;
         if (callback != null) {
            callback.sendEvent(this.position, "error", (new JsonBuilder()).put("errMsg", "banner image loaded failed").build());
         }

      }
   }

   @Override
   public void onSuccess() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], Void.TYPE);
      } else {
         // A false return from addBanner leads to the "too much banner" error below. The listener
         // passed here runs later with the banner's view.
         if(this.gameComponent.addBanner(this.position, this.imageView, this.options, new GameBannerManager.BannerLoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBannerLoaded(int position, View bannerView) {
               if (PatchProxy.isSupport(new Object[]{position, bannerView}, this, changeQuickRedirect, false, 3834, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[]{position, bannerView}, this, changeQuickRedirect, false, 3834, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
                  return;
               }

               BannerParams bridgeCallback = BannerImageCallback.this.bridgeCallback;
               if (bridgeCallback != null) {
                  // Both events carry the same measured width and height converted from pixels to
                  // dp, and "loaded" is sent before "resize".
                  bridgeCallback.sendEvent(position, "loaded", (new JsonBuilder()).put("width", DensityUtils.pxToDp(bannerView.getMeasuredWidth())).put("height", DensityUtils.pxToDp(bannerView.getMeasuredHeight())).build());
                  bridgeCallback.sendEvent(position, "resize", (new JsonBuilder()).put("width", DensityUtils.pxToDp(bannerView.getMeasuredWidth())).put("height", DensityUtils.pxToDp(bannerView.getMeasuredHeight())).build());
               }

            }
         })) {
            this.imageView.setOnClickListener(new View.OnClickListener() {
               public static ChangeQuickRedirect changeQuickRedirect;

               @Override
               public void onClick(View v) {
                  if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3835, new Class[]{View.class}, Void.TYPE)) {
                     PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3835, new Class[]{View.class}, Void.TYPE);
                  } else {
                     // A tap first reports the more-games entrance with source "banner", then
                     // forwards the position to onBannerTap.
                     MoreGameManager.inst().onV2EntranceTrigger("banner", new MoreGamesEventReporter(BannerImageCallback.this.appContext, BannerImageCallback.this.pageContext));
                     BannerParams callback = BannerImageCallback.this.bridgeCallback;
                     if (callback != null) {
                        callback.onBannerTap(BannerImageCallback.this.position);
                     }

                  }
               }
            });
         } else {
            BannerParams callback = this.bridgeCallback;
            if (callback != null) {
               callback.sendEvent(this.position, "error", (new JsonBuilder()).put("errMsg", "too much banner").build());
            }
         }
      }
   }
}
