package com.bytedance.bdp.bdpplatform.provider;

import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapp.ad.model.AdType;

/** The host's ads: set up once, asked per ad type, and a game ad manager per game screen. */
public interface AdProvider {
    void initAdDepend();

    boolean isSupportAd(AdType adType);

    GameAdManager createGameAdManager(GameAdManager.Callback callback);
}
