/*
 * Fetches the red-dot guide shown to the player and resolves the app info of the game it points
 * to. fetch asks GuideDataManager for guide data and records it as latestGuide. When the guide
 * carries a target app id, fetch looks that app up through requestTargetAppInfo. That method
 * tries, in order, a self check, a one-entry cache, the host's plugin list and finally a network
 * fetch. getGuide prefers the committed activeGuide over latestGuide, and refresh promotes the
 * latest guide only after a fetch reported showRedDot.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class GuideManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True only after a successful fetch whose guide had showRedDot set; refresh clears it when it
     * acts.
     */
    private boolean loading;
    /**
     * The guide now in effect; latestGuide holds the newest fetched one until commit or refresh
     * copies it over.
     */
    private volatile RedDotInfo activeGuide;
    private volatile RedDotInfo latestGuide;
    volatile AppInfoEntity appInfo;
    /**
     * Last target app info found, reused when the same appId is asked for again.
     */
    volatile AppInfoEntity cachedAppInfo;
    /**
     * Callbacks waiting on a target-app fetch; the first one added starts the request.
     */
    final List<FetchCallback<AppInfoEntity>> pendingCallbacks;
    int pendingCount;
    final MiniAppConfigManager host;

    public GuideManager(MiniAppConfigManager miniAppConfigManager) {
        this.host = miniAppConfigManager;
        this.pendingCallbacks = new ArrayList();
    }

    /**
     * Resolves the app info of the guide target, from the cache, the plugin list or a request.
     */
    void requestTargetAppInfo(String appId, FetchCallback callback) {
        // A target that is the running app itself fails at once with code 1.
        if (TextUtils.equals(AppbrandApplicationImpl.getInst().getAppInfo().appId, appId)) {
            callback.onFail(1, "target is self");
        } else {
            AppInfoEntity cached = this.cachedAppInfo;
            if (cached != null && TextUtils.equals(cached.appId, appId)) {
                callback.onSuccess(cached);
            } else {
                // A plugin entry is used only when its own app info matches the requested id, and
                // a match is also stored as cachedAppInfo.
                MoreGameItem moreGameItem = this.host.getPluginInfos().get(appId);
                if (moreGameItem != null) {
                    AppInfoEntity itemAppInfo = moreGameItem.appInfo;
                    if (itemAppInfo != null && TextUtils.equals(appId, itemAppInfo.appId)) {
                        callback.onSuccess(this.cachedAppInfo = moreGameItem.appInfo);
                        return;
                    }
                }
                // While a fetch is outstanding, a new callback only joins the queue and waits on
                // that fetch, even if it asked for a different appId.
                if (!this.pendingCallbacks.isEmpty()) {
                    this.pendingCallbacks.add(callback);
                } else {
                    this.pendingCallbacks.add(callback);
                    GuideDataManager.fetchAppInfo(appId, new TargetAppInfoCallback(this, appId));
                }
            }
        }
    }

    public AppInfoEntity getAppInfo3() {
        return this.appInfo;
    }

    /**
     * Returns false and changes nothing unless loading is set. Otherwise it clears the flag, makes
     * the latest guide active, resets latest to the default and clears stored guide data, then
     * returns true.
     */
    public boolean refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7008, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7008, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!this.loading) {
            return false;
        }
        this.loading = false;
        this.activeGuide = this.latestGuide;
        this.latestGuide = RedDotInfo.getDefault();
        GuideDataManager.clearGuideData();
        return true;
    }

    public void commit() {
        this.activeGuide = this.latestGuide;
    }

    public RedDotInfo getGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7009, new Class[0], RedDotInfo.class)) {
            return (RedDotInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7009, new Class[0], RedDotInfo.class);
        } else if (this.activeGuide != null) {
            return this.activeGuide;
        } else {
            if (this.latestGuide != null) {
                return this.latestGuide;
            }
            return RedDotInfo.getDefault();
        }
    }

    /**
     * Clears loading before the request, so a refresh while the fetch is running does nothing.
     */
    public void fetch(final FetchCallback<RedDotInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 7007, new Class[]{FetchCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 7007, new Class[]{FetchCallback.class}, Void.TYPE);
            return;
        }
        this.loading = false;
        GuideDataManager.requestGuideData(new GuideDataManager.ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 7011, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 7011, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                RedDotInfo redDotInfo = (RedDotInfo) obj;
                AppBrandLogger.d("_MG_Data.guide", "fetchGuide: ", String.valueOf(redDotInfo));
                // loading follows showRedDot, so refresh is armed only when there is a dot to
                // show. appInfo is cleared so that a target from an earlier fetch is not reported.
                GuideManager.this.loading = redDotInfo.showRedDot;
                GuideManager.this.appInfo = null;
                // Without a target app, the guide is reported straight away. Otherwise the result
                // reaches the caller through AppInfoCallback once the target lookup ends.
                if (TextUtils.isEmpty(redDotInfo.targetAppId)) {
                    AppLaunchHelper.notifySuccess(callback, redDotInfo);
                } else {
                    GuideManager.this.requestTargetAppInfo(redDotInfo.targetAppId, new AppInfoCallback(new AppInfoRequest(GuideManager.this, callback), redDotInfo));
                }
                // Stored after the target lookup has started, and made active at once only when
                // the guide is marked loaded.
                GuideManager.this.latestGuide = redDotInfo;
                if (redDotInfo.loaded) {
                    GuideManager.this.commit();
                }
            }

            @Override
            public void onFailure(String str, Throwable th) {
                if (PatchProxy.isSupport(new Object[]{str, th}, this, changeQuickRedirect, false, 7010, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str, th}, this, changeQuickRedirect, false, 7010, new Class[]{String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                // A failed fetch still reports success to the caller, with the default guide, and
                // disarms refresh.
                GuideManager.this.loading = false;
                GuideManager.this.latestGuide = RedDotInfo.getDefault();
                AppLaunchHelper.notifySuccess(callback, GuideManager.this.latestGuide);
            }
        });
    }
}
