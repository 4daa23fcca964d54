/*
 * Wraps a game ad manager obtained from the ad dependency service at construction, and routes
 * banner, video, interstitial, e-commerce and activity lifecycle calls to it. Each method first
 * asks PatchProxy whether changeQuickRedirect takes over its numeric id. If so, accessDispatch
 * handles the call and the local body is skipped. Otherwise ad requests go to the delegate, or are
 * answered with onNotSupported when the delegate is null, and lifecycle and render notices are
 * dropped. A fragment-showing flag is kept locally, and none of the forwarding methods read it.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.service.protocol.ad.callback.AdCallback;
import com.bytedance.bdp.appbase.service.protocol.ad.model.GameAdModel;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapp.ad.service.BdpAdDependService;

import org.json.JSONObject;

/**
 * Forwards every ad call to the manager created by {@link BdpAdDependService};
 * reports "not supported" to the callback when no such manager exists.
 */
public class DelegatingGameAdManager extends GameAdManager {
    /**
     * Hook checked by PatchProxy.isSupport in every method here, each method with its own id;
     * nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor from the service and may be null; every method tests it before
     * use, so a null delegate turns ad calls into onNotSupported and lifecycle calls into no-ops.
     */
    private GameAdManager delegate;
    /**
     * Only the setter and getter below touch this flag; isShowVideoFragment ignores it and asks
     * the delegate instead.
     */
    private boolean fragmentShowing;

    public DelegatingGameAdManager(GameAdManager.Callback callback) {
        super(callback);
        // The same callback reference is handed to both the superclass constructor and the
        // delegate's factory.
        this.delegate = BdpManager.getInst().getService(BdpAdDependService.class).createGameAdManager(callback);
    }

    public void setFragmentShowing(boolean isShowing) {
        this.fragmentShowing = isShowing;
    }

    public boolean getFragmentShowing() {
        return this.fragmentShowing;
    }

    @Override
    public void updateBannerView(GameAdModel adModel, AdCallback adCallback) {
        // The object array carries the arguments and the class array their declared types, both
        // passed unchanged to accessDispatch when the hook claims id 3766. With no delegate,
        // adCallback.onNotSupported is called, so adCallback must not be null on that path.
        if (!PatchProxy.isSupport(new Object[]{adModel, adCallback}, this, changeQuickRedirect, false, 3766, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            if (this.delegate == null) {
                adCallback.onNotSupported();
            } else {
                this.delegate.updateBannerView(adModel, adCallback);
            }
        } else {
            // Patched path: the hook runs in place of the delegation above, and nothing else in
            // this method executes.
            PatchProxy.accessDispatch(new Object[]{adModel, adCallback}, this, changeQuickRedirect, false, 3766, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        }
    }

    @Override
    public void createVideoAd(GameAdModel adModel, AdCallback adCallback) {
        // Same shape as updateBannerView: a missing delegate reports onNotSupported; otherwise the
        // model and callback pass through unchanged.
        if (!PatchProxy.isSupport(new Object[]{adModel, adCallback}, this, changeQuickRedirect, false, 3768, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            if (this.delegate == null) {
                adCallback.onNotSupported();
            } else {
                this.delegate.createVideoAd(adModel, adCallback);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{adModel, adCallback}, this, changeQuickRedirect, false, 3768, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        }
    }

    @Override
    public void operateVideoAd(GameAdModel adModelData, AdCallback adCallback) {
        // Forwards the video ad operation as given; the only check made here is the delegate test.
        if (!PatchProxy.isSupport(new Object[]{adModelData, adCallback}, this, changeQuickRedirect, false, 3769, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            if (this.delegate == null) {
                adCallback.onNotSupported();
            } else {
                this.delegate.operateVideoAd(adModelData, adCallback);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{adModelData, adCallback}, this, changeQuickRedirect, false, 3769, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        }
    }

    @Override
    public void operateInterstitialAd(GameAdModel adModel, AdCallback adCallback) {
        // Interstitial operations follow the same rule, with a null delegate answered through
        // adCallback.onNotSupported.
        if (!PatchProxy.isSupport(new Object[]{adModel, adCallback}, this, changeQuickRedirect, false, 3770, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            if (this.delegate == null) {
                adCallback.onNotSupported();
            } else {
                this.delegate.operateInterstitialAd(adModel, adCallback);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{adModel, adCallback}, this, changeQuickRedirect, false, 3770, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        }
    }

    @Override
    public void showECommerceAd(int position, String positionName, JSONObject adPayload, String clientKey, AdCallback callback) {
        // The int position is boxed into the argument array, while Integer.TYPE in the class array
        // records the primitive parameter type. The other four arguments pass through as they are.
        if (!PatchProxy.isSupport(new Object[]{new Integer(position), positionName, adPayload, clientKey, callback}, this, changeQuickRedirect, false, 3771, new Class[]{Integer.TYPE, String.class, JSONObject.class, String.class, AdCallback.class}, Void.TYPE)) {
            if (this.delegate == null) {
                callback.onNotSupported();
            } else {
                this.delegate.showECommerceAd(position, positionName, adPayload, clientKey, callback);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), positionName, adPayload, clientKey, callback}, this, changeQuickRedirect, false, 3771, new Class[]{Integer.TYPE, String.class, JSONObject.class, String.class, AdCallback.class}, Void.TYPE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // When the hook claims id 3772, accessDispatch returns an Object that is cast to Boolean
        // and unboxed as the result.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3772, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3772, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null || !this.delegate.onBackPressed()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCreateActivity() {
        // Lifecycle notice with no callback: when the delegate is null it is simply dropped.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3773, new Class[0], Void.TYPE)) {
            if (this.delegate != null) {
                this.delegate.onCreateActivity();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3773, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onResumeActivity() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3774, new Class[0], Void.TYPE)) {
            if (this.delegate != null) {
                this.delegate.onResumeActivity();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3774, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onPauseActivity() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3775, new Class[0], Void.TYPE)) {
            if (this.delegate != null) {
                this.delegate.onPauseActivity();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3775, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onDestroyActivity() {
        // Forwarded like the other lifecycle notices; the delegate field is not cleared
        // afterwards, so later calls still reach it.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3776, new Class[0], Void.TYPE)) {
            if (this.delegate != null) {
                this.delegate.onDestroyActivity();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3776, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void createBannerView(GameAdModel adModelData, AdCallback adCallback) {
        // Banner creation uses id 3765 and, like the other ad requests, falls back to
        // onNotSupported when no delegate exists.
        if (!PatchProxy.isSupport(new Object[]{adModelData, adCallback}, this, changeQuickRedirect, false, 3765, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            if (this.delegate == null) {
                adCallback.onNotSupported();
            } else {
                this.delegate.createBannerView(adModelData, adCallback);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{adModelData, adCallback}, this, changeQuickRedirect, false, 3765, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        }
    }

    @Override
    public void operateBannerView(GameAdModel adModel, AdCallback adCallback) {
        if (!PatchProxy.isSupport(new Object[]{adModel, adCallback}, this, changeQuickRedirect, false, 3767, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE)) {
            if (this.delegate == null) {
                adCallback.onNotSupported();
            } else {
                this.delegate.operateBannerView(adModel, adCallback);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{adModel, adCallback}, this, changeQuickRedirect, false, 3767, new Class[]{GameAdModel.class, AdCallback.class}, Void.TYPE);
        }
    }

    @Override
    public void setRootViewRenderComplete() {
        // The render-complete notice is passed on only when a delegate exists; there is no
        // callback to report its absence.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3777, new Class[0], Void.TYPE)) {
            if (this.delegate != null) {
                this.delegate.setRootViewRenderComplete();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3777, new Class[0], Void.TYPE);
        }
    }

    @Override
    public boolean isShowVideoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3778, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3778, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.delegate == null || !this.delegate.isShowVideoFragment()) {
            return false;
        } else {
            return true;
        }
    }
}
