package com.bytedance.bdp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AdProvider;
import com.tt.miniapp.ad.manager.GameAdManager;
import com.tt.miniapp.ad.model.AdType;
import com.tt.miniapp.ad.service.BdpAdDependService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The runtime's ads, once the SDK is started, are the ones the host's ad provider supports; none without one. */
@RunWith(RobolectricTestRunner.class)
public class AdDependServiceTest {

    private static BdpAdDependService start(AdProvider provider) {
        AppbrandManager.getInstance().withConfig(new AppbrandConfig.Builder().adProvider(provider).build()).initAppbrand();
        return BdpManager.getInst().getService(BdpAdDependService.class);
    }

    @After
    public void stop() {
        AppbrandManager.getInstance().withConfig(null).initAppbrand();
    }

    @Test
    public void adsAreSupportedOnlyAsTheHostsProviderSays() {
        BdpAdDependService none = start(null);
        assertFalse(none.isSupportAd(AdType.GAME_BANNER));
        assertNull(none.createGameAdManager(null));

        BdpAdDependService host = start(new AdProvider() {
            @Override
            public void initAdDepend() {
            }

            @Override
            public boolean isSupportAd(AdType adType) {
                return adType == AdType.APP_BANNER;
            }

            @Override
            public GameAdManager createGameAdManager(GameAdManager.Callback callback) {
                return null;
            }
        });
        assertTrue(host.isSupportAd(AdType.APP_BANNER));
        assertFalse(host.isSupportAd(AdType.GAME_BANNER));
    }
}
