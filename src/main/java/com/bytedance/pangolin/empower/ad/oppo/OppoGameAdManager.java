/*
 * Handles mini-game ad requests by turning away banner, interstitial and e-commerce ads and
 * sending video ads to a VFGameVideoAdHelper. The helper is built once in the constructor and
 * shared by the video, back-press, fragment-visibility and resume paths, so video state lives in
 * one place. The rejected requests call onNotSupported on the caller's callback and do nothing
 * else. The create, pause and destroy hooks and the render-complete hook only log. Every method
 * first asks PatchProxy whether a replacement is loaded and, if so, hands the call over and skips
 * its own body.
 */
package com.bytedance.pangolin.empower.ad.oppo;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.bytedance.pangolin.empower.EPLogger;
import com.bytedance.pangolin.empower.ad.callback.AdVideoEventCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.ad.manager.GameAdManager;

import org.json.JSONObject;

public class OppoGameAdManager extends GameAdManager {
    // Robust hot-patch redirect; when a patch is loaded, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in the constructor and never reassigned, so it is non-null once construction
     * finishes and every video call goes to this same helper.
     */
    private VFGameVideoAdHelper videoAdHelper;

    public OppoGameAdManager(Callback callback, AdVideoEventCallback adVideoEventCallback) {
        super(callback);
        // The helper receives this manager as well as the framework callback and the video event
        // callback, so it can report results through them; super(callback) has to come first
        // because Java requires the superclass constructor before anything else.
        videoAdHelper = new VFGameVideoAdHelper(this, callback, adVideoEventCallback);
    }

    @Override
    public void createBannerView(GameAdModel gameAdModel, AdCallback adCallback) {
        // When isSupport finds a loaded replacement for this method, accessDispatch runs it and
        // the return skips the default body; the Object[] carries the arguments and the Class[]
        // their declared types, which must match this method's signature.
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18100,
                new Class[]{GameAdModel.class, AdCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18100,
                    new Class[]{GameAdModel.class, AdCallback.class}, void.class);
            return;
        }
        // Banner creation is not offered here, so the callback gets onNotSupported right away and
        // no ad work starts.
        adCallback.onNotSupported();
    }

    @Override
    public void updateBannerView(GameAdModel gameAdModel, AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18101,
                new Class[]{GameAdModel.class, AdCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18101,
                    new Class[]{GameAdModel.class, AdCallback.class}, void.class);
            return;
        }
        // Updating a banner is rejected the same way as creating one, so no banner state ever
        // exists to update.
        adCallback.onNotSupported();
    }

    @Override
    public void operateBannerView(GameAdModel gameAdModel, AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18102,
                new Class[]{GameAdModel.class, AdCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18102,
                    new Class[]{GameAdModel.class, AdCallback.class}, void.class);
            return;
        }
        // Banner operations are also rejected, which keeps all three banner entry points
        // consistent.
        adCallback.onNotSupported();
    }

    @Override
    public void createVideoAd(GameAdModel gameAdModel, AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18103,
                new Class[]{GameAdModel.class, AdCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18103,
                    new Class[]{GameAdModel.class, AdCallback.class}, void.class);
            return;
        }
        // gameAdModel is dereferenced for logging before the helper sees it, so a null model
        // throws NullPointerException here.
        EPLogger.debug("tma_empower_ad", "onCreateVideoAd:" + gameAdModel.type);
        // The helper receives the callback and is then responsible for reporting the create
        // result.
        videoAdHelper.createAd(gameAdModel, adCallback);
    }

    @Override
    public void operateVideoAd(GameAdModel gameAdModel, AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18104,
                new Class[]{GameAdModel.class, AdCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18104,
                    new Class[]{GameAdModel.class, AdCallback.class}, void.class);
            return;
        }
        // Unlike creation, this log adds the model's whole toString output, so each operate call
        // writes the full request.
        EPLogger.debug("tma_empower_ad", "onOperateVideoAd:" + gameAdModel.type + " " + gameAdModel.toString());
        videoAdHelper.operateAd(gameAdModel, adCallback);
    }

    @Override
    public void operateInterstitialAd(GameAdModel gameAdModel, AdCallback adCallback) {
        if (PatchProxy.isSupport(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18105,
                new Class[]{GameAdModel.class, AdCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gameAdModel, adCallback}, this, changeQuickRedirect, false, 18105,
                    new Class[]{GameAdModel.class, AdCallback.class}, void.class);
            return;
        }
        // Interstitial ads are rejected just like banner ads.
        adCallback.onNotSupported();
    }

    @Override
    public void showECommerceAd(int posType, String adType, JSONObject adUnit, String to_path, AdCallback adCallback) {
        // The primitive posType is boxed with new Integer so it can go into the Object[], while
        // the Class[] still names int.class to match the primitive parameter.
        if (PatchProxy.isSupport(new Object[]{new Integer(posType), adType, adUnit, to_path, adCallback}, this,
                changeQuickRedirect, false, 18106,
                new Class[]{int.class, String.class, JSONObject.class, String.class, AdCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(posType), adType, adUnit, to_path, adCallback}, this,
                    changeQuickRedirect, false, 18106,
                    new Class[]{int.class, String.class, JSONObject.class, String.class, AdCallback.class}, void.class);
            return;
        }
        // E-commerce ads are rejected without reading posType, adType, adUnit or to_path.
        adCallback.onNotSupported();
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18107, new Class[0], boolean.class)) {
            // For methods with a boolean result, the dispatched Object is cast to Boolean and then
            // unboxed to the primitive return value.
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18107,
                    new Class[0], boolean.class);
        }
        EPLogger.debug("tma_empower_ad", "onBackPressed");
        // The back-press result comes only from the helper, so whether the press is consumed
        // depends on the helper's video state.
        return videoAdHelper.handleBackPressed();
    }

    @Override
    public void onCreateActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18108, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18108, new Class[0], void.class);
            return;
        }
        EPLogger.debug("tma_empower_ad", "onCreateActivity");
    }

    @Override
    public void onResumeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18109, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18109, new Class[0], void.class);
            return;
        }
        // On resume, any video the helper holds is closed before the log line.
        videoAdHelper.closeVideo();
        EPLogger.debug("tma_empower_ad", "onResumeActivity");
    }

    @Override
    public void onPauseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18110, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18110, new Class[0], void.class);
            return;
        }
        EPLogger.debug("tma_empower_ad", "onPauseActivity");
    }

    @Override
    public void onDestroyActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18111, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18111, new Class[0], void.class);
            return;
        }
        EPLogger.debug("tma_empower_ad", "onDestroyActivity");
    }

    @Override
    public boolean isShowVideoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18113, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18113,
                    new Class[0], boolean.class);
        }
        // Fragment visibility is reported by the helper alone; this manager tracks none of its
        // own.
        return videoAdHelper.isVideoFragmentShowing();
    }

    @Override
    public void setRootViewRenderComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18112, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18112, new Class[0], void.class);
            return;
        }
        EPLogger.debug("tma_empower_ad", "setRootViewRenderComplete");
    }

}
