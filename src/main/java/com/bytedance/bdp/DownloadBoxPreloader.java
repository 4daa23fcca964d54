/*
 * Task that, when run, asks MiniAppConfigManager to fetch guide info with a null argument, logs
 * the preload, then preloads the mini app whose id is held in the GameCenterSetting given to the
 * constructor. The setting is read only at run time.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

public class DownloadBoxPreloader implements AsyncTask2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    final GameCenterSetting config;

    DownloadBoxPreloader(MoreGameHelper moreGameHelper, GameCenterSetting gameCenterSetting) {
        this.config = gameCenterSetting;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4276, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4276, new Class[0], Void.TYPE);
            return;
        }
        MiniAppConfigManager.getInstance().fetchGuideInfo(null);
        AppBrandLogger.d("_MG_B.Helper", "preload: download box");
        AppLaunchHelper.preloadMiniApp(this.config.gameCenterId);
    }
}
