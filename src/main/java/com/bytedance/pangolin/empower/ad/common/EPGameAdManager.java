/*
 * Adapts the host game ad manager so that only video ads are served. Banner, interstitial and
 * e-commerce requests answer through onNotSupported. Video create and operate calls, back presses,
 * the fragment-visibility query and the resume hook go to one EPGameVideoAdHelper built in the
 * constructor. Every overridden method first asks PatchProxy whether changeQuickRedirect handles
 * it; if so, the call is dispatched there and the local body is skipped. The other lifecycle hooks
 * only log.
 */
package com.bytedance.pangolin.empower.ad.common;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.bytedance.pangolin.empower.EPLogger;
import com.bytedance.pangolin.empower.ad.callback.AdVideoEventCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.ad.manager.GameAdManager;

import org.json.JSONObject;

public class EPGameAdManager extends GameAdManager {

    /**
     * Patch hook shared by all instances because it is static; each method passes it, with its own
     * integer id, to PatchProxy.isSupport to decide whether a patch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the constructor and never reassigned, so every video call, back press and
     * resume reaches the same helper and any state it keeps.
     */
    private EPGameVideoAdHelper videoAdHelper;

    /**
     * super(callback) runs first, so the manager is initialized before it is handed to the helper
     * together with the same callback and the video event callback.
     */
    public EPGameAdManager(GameAdManager.Callback callback, AdVideoEventCallback adVideoEventCallback) {
        super(callback);
        videoAdHelper = new EPGameVideoAdHelper(this, callback, adVideoEventCallback);
    }

    @Override
    public void createBannerView(GameAdModel gameAdModel, AdCallback adCallback) {
        // The arguments are boxed into an Object array with a matching Class array and Void.TYPE
        // as the return type; when PatchProxy reports support, accessDispatch runs the patch and
        // the else branch is skipped.
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18063, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18063, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        } else {
            // Banner creation is refused by replying through the callback; a null adCallback would
            // throw here.
            adCallback.onNotSupported();
        }
    }

    @Override
    public void updateBannerView(GameAdModel gameAdModel, AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18064, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18064, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        } else {
            // Updating a banner is refused the same way as creating one.
            adCallback.onNotSupported();
        }
    }

    @Override
    public void operateBannerView(GameAdModel gameAdModel, AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18065, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18065, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        } else {
            // Banner operations are refused as well, so no banner path reaches the helper.
            adCallback.onNotSupported();
        }
    }

    @Override
    public void createVideoAd(GameAdModel gameAdModel, AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18066, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18066, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
            // The return is needed so that a patched call does not also run the helper below.
            return;
        }
        // gameAdModel is dereferenced for logging before delegation, so a null model fails here
        // rather than inside the helper.
        EPLogger.debug("tma_empower_ad", "createVideoAd:" + gameAdModel.type);
        // The helper creates the video ad and reports the outcome through adCallback.
        videoAdHelper.createAd(gameAdModel, adCallback);
    }

    @Override
    public void operateVideoAd(GameAdModel gameAdModel, AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18067, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18067, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
            return;
        }
        // The whole model is logged via toString before the helper carries out the operation it
        // describes.
        EPLogger.debug("tma_empower_ad", "operateVideoAd:" + gameAdModel.type + " " + gameAdModel.toString());
        videoAdHelper.operateAd(gameAdModel, adCallback);
    }

    @Override
    public void operateInterstitialAd(GameAdModel gameAdModel, AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18068, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18068, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        } else {
            // Interstitial ads are refused through onNotSupported.
            adCallback.onNotSupported();
        }
    }

    @Override
    public void showECommerceAd(int i, String str, JSONObject jSONObject, String str2, AdCallback adCallback) {
        // The int is boxed with new Integer because the argument array holds objects, while the
        // Class array uses Integer.TYPE to match the primitive parameter.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, jSONObject, str2, adCallback}, this, changeQuickRedirect, false, 18069, new Class[]{Integer.TYPE, String.class, JSONObject.class, String.class, AdCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str, jSONObject, str2, adCallback}, this, changeQuickRedirect, false, 18069, new Class[]{Integer.TYPE, String.class, JSONObject.class, String.class, AdCallback.class}, Void.TYPE);
        } else {
            // E-commerce ads are refused regardless of the arguments.
            adCallback.onNotSupported();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18070, new Class[0], Boolean.TYPE)) {
            // The patched result comes back as an Object and is cast to Boolean, then unboxed to
            // match the declared boolean return.
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18070, new Class[0], Boolean.TYPE)).booleanValue();
        }
        EPLogger.debug("tma_empower_ad", "onBackPressed");
        // The helper's answer is returned unchanged to the host.
        return videoAdHelper.handleBackPressed();
    }

    @Override
    public void onCreateActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18071, new Class[0], Void.TYPE);
            return;
        }
        // Activity creation is only logged; the helper is not involved.
        EPLogger.debug("tma_empower_ad", "onCreateActivity");
    }

    @Override
    public void onResumeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18072, new Class[0], Void.TYPE);
            return;
        }
        // notifyAdClosed runs on every resume, before logging, so coming back to the activity is
        // reported to the helper as the ad closing.
        videoAdHelper.notifyAdClosed();
        EPLogger.debug("tma_empower_ad", "onResumeActivity");
    }

    @Override
    public void onPauseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18073, new Class[0], Void.TYPE);
            return;
        }
        // Pause is only logged; it does not reach the helper.
        EPLogger.debug("tma_empower_ad", "onPauseActivity");
    }

    @Override
    public void onDestroyActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18074, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18074, new Class[0], Void.TYPE);
            return;
        }
        // Destroy is only logged; the helper is not released here.
        EPLogger.debug("tma_empower_ad", "onDestroyActivity");
    }

    @Override
    public void setRootViewRenderComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18075, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18075, new Class[0], Void.TYPE);
            return;
        }
        // Root view render completion is only logged.
        EPLogger.debug("tma_empower_ad", "setRootViewRenderComplete");
    }

    @Override
    public boolean isShowVideoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18076, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18076, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Visibility comes straight from the helper, so it stays consistent with what
        // handleBackPressed sees.
        return videoAdHelper.isVideoFragmentShowing();
    }
}
