/*
 * Base class for web API handlers that can report ad support. isAdSupported gets the
 * BdpAdDependService from BdpManager and asks it about two ad types.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.WebViewManager;
import com.tt.miniapp.ad.model.AdType;
import com.tt.miniapp.ad.service.BdpAdDependService;

public abstract class BannerAdApiBase extends BaseWebApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BannerAdApiBase(WebViewManager.Render render, String str, int i) {
        super(render, str, i);
    }

    public boolean isAdSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4920, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4920, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The answer is true if either APP_BANNER or APP_FEED is supported, so a host with feed
        // ads but no banner ads still reports support.
        BdpAdDependService bdpAdDependService = BdpManager.getInst().getService(BdpAdDependService.class);
        if (bdpAdDependService.isSupportAd(AdType.APP_BANNER) || bdpAdDependService.isSupportAd(AdType.APP_FEED)) {
            return true;
        }
        return false;
    }
}
