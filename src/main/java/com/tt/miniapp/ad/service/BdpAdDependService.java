package com.tt.miniapp.ad.service;

import android.os.Bundle;

import com.bytedance.bdp.AdSiteDxppManager;
import com.bytedance.bdp.AdSiteOpenHandler;
import com.bytedance.bdp.AdTrackUrlsHandler;
import com.tt.miniapp.ad.manager.AdViewManager;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapp.ad.manager.VideoPatchAdManager;
import com.tt.miniapp.ad.model.AdType;

/**
 * The ads the runtime may show, looked up in BdpManager: which ad types the host supports, and the
 * ad managers and handlers it makes (null where the host has none).
 */
public interface BdpAdDependService {
    void initAdDepend();

    AdSiteDxppManager createAdSiteDxppManager();

    AdSiteOpenHandler createAdSiteOpenHandler();

    AdTrackUrlsHandler createAdTrackUrlsHandler();

    AdViewManager createAdViewManager(AdViewManager.AdViewManagerOptions options);

    GameAdManager createGameAdManager(GameAdManager.Callback callback);

    VideoPatchAdManager createVideoPatchAdManager(VideoPatchAdManager.VideoPatchAdManagerOptions options);

    Bundle getAdConfig();

    IecLandingPageExecutor getIECLandingPageExecutor();

    boolean isSupportAd(AdType adType);
}
