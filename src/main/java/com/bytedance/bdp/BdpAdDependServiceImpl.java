/*
 * Supplies the mini-app ad dependency service by forwarding to the AdProvider held in
 * AppbrandManager's config. Only initAdDepend, createGameAdManager and isSupportAd reach the
 * provider; the other factory and config methods return null. The provider is looked up on every
 * call rather than stored, so each call sees whatever the config holds at that moment, and each
 * method handles a missing provider in its own way.
 */
package com.bytedance.bdp;

import android.os.Bundle;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AdProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.ad.manager.AdViewManager;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapp.ad.manager.VideoPatchAdManager;
import com.tt.miniapp.ad.model.AdType;
import com.tt.miniapp.ad.service.BdpAdDependService;
import com.tt.miniapp.ad.service.IecLandingPageExecutor;

public class BdpAdDependServiceImpl implements BdpAdDependService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initAdDepend() {
        // If a Robust patch is registered for this method, PatchProxy runs it and the body below
        // is skipped; the same guard heads the other forwarding methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7966, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7966, new Class[0],
                    Void.TYPE);
            return;
        }
        AdProvider adProvider = AppbrandManager.getInstance().getConfig().getAdProvider();
        if (adProvider != null) {
            adProvider.initAdDepend();
        } else {
            // With no provider, no ad setup happens at all; the call only writes a debug log
            // saying the provider is empty.
            BdpUtils.logDebug("", "AdProvider 为空");
        }
    }

    /**
     * Returns null, as do the other creators and getters that never consult the provider, so
     * callers have to cope with a null result.
     */
    @Override
    public AdSiteDxppManager createAdSiteDxppManager() {
        return null;
    }

    @Override
    public AdSiteOpenHandler createAdSiteOpenHandler() {
        return null;
    }

    @Override
    public AdTrackUrlsHandler createAdTrackUrlsHandler() {
        return null;
    }

    @Override
    public AdViewManager createAdViewManager(AdViewManager.AdViewManagerOptions adViewManagerOptions) {
        return null;
    }

    @Override
    public GameAdManager createGameAdManager(GameAdManager.Callback callback) {
        GameAdManager gameAdManager = null;
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 7968,
                new Class[]{GameAdManager.Callback.class}, GameAdManager.class)) {
            return (GameAdManager) PatchProxy.accessDispatch(new Object[]{callback}, this,
                    changeQuickRedirect, false, 7968, new Class[]{GameAdManager.Callback.class},
                    GameAdManager.class);
        }
        // Without a provider the result is null; otherwise the callback goes unchanged to the
        // provider's own factory.
        AdProvider adProvider = AppbrandManager.getInstance().getConfig().getAdProvider();
        if (adProvider != null) {
            gameAdManager = adProvider.createGameAdManager(callback);
        }
        return gameAdManager;
    }

    @Override
    public VideoPatchAdManager createVideoPatchAdManager(VideoPatchAdManager.VideoPatchAdManagerOptions videoPatchAdManagerOptions) {
        return null;
    }

    @Override
    public Bundle getAdConfig() {
        return null;
    }

    @Override
    public IecLandingPageExecutor getIECLandingPageExecutor() {
        return null;
    }

    @Override
    public boolean isSupportAd(AdType adType) {
        if (PatchProxy.isSupport(new Object[]{adType}, this, changeQuickRedirect, false, 7967,
                new Class[]{AdType.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{adType}, this, changeQuickRedirect,
                    false, 7967, new Class[]{AdType.class}, Boolean.TYPE)).booleanValue();
        }
        // A missing provider reports every AdType as unsupported.
        AdProvider adProvider = AppbrandManager.getInstance().getConfig().getAdProvider();
        if (adProvider != null) {
            return adProvider.isSupportAd(adType);
        }
        return false;
    }
}
