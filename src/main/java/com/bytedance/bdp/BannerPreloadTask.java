/*
 * Runnable that logs the default banner image from a GameCenterSetting and preloads it through
 * MoreGameHelper.preloadImage, passing null for the other two arguments.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

/**
 * banner预加载任务
 *
 */
public class BannerPreloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Its defBannerImg is read when run executes, not at construction, so the task preloads
     * whatever value that field holds at that moment.
     */
    final GameCenterSetting setting;

    BannerPreloadTask(MoreGameHelper helper, GameCenterSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4442, new Class[0], Void.TYPE);
            return;
        }
        AppBrandLogger.d("_MG_B.Helper", "preload: bannerImg " + setting.defBannerImg);
        MoreGameHelper.preloadImage(setting.defBannerImg, null, null);
    }
}
