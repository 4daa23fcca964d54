/*
 * Adapts the ad hooks of AdManager2 to the mini-app runtime: prepare records that a schema was
 * opened and notifies the page navigator and the foreground/background manager, while both factory
 * methods get their object from the BdpAdDependService registered with BdpManager. Each method
 * first asks PatchProxy whether a patch is registered in changeQuickRedirect for it and, if so,
 * runs that instead and returns.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.ad.service.BdpAdDependService
import com.tt.miniapp.util.PageNavigator

// 广告相关的实现，负责创建广告管理器以及打开 schema 后的处理
class AdAwareAppHook(baseAppContext: BaseTask) : AdManager2(baseAppContext) {
    companion object {
        @JvmField
        var changeQuickRedirect:com.meituan.robust.ChangeQuickRedirect?=null
    }

    override fun prepare() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4395, arrayOfNulls(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4395, arrayOfNulls(0), Void.TYPE)
            return
        }
        AppbrandApplicationImpl.getInst().setOpenedSchema(true)
        // PageNavigator is told only when a current Activity exists; the flag set before and the
        // notification sent after run either way.
        val activity = getAppContext().getCurrentActivity()
        if (activity != null) {
            PageNavigator.handleSchemaOpened(activity)
        }
        AppbrandApplicationImpl.getInst().getForeBackgroundManager().notifySchemaOpened()
    }

    override fun createAdService(): AdSiteDxppManager? {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4394, arrayOfNulls(0), AdSiteDxppManager::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4394, arrayOfNulls(0), AdSiteDxppManager::class.java) as AdSiteDxppManager?
        }
        // Returns null when no BdpAdDependService is registered, so callers must handle a missing
        // ad service.
        return BdpManager.getInst().getService(BdpAdDependService::class.java)?.createAdSiteDxppManager()
    }

    override fun createTrackUrlsHandler(): AdTrackUrlsHandler? {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4396, arrayOfNulls(0), AdTrackUrlsHandler::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4396, arrayOfNulls(0), AdTrackUrlsHandler::class.java) as AdTrackUrlsHandler?
        }
        return BdpManager.getInst().getService(BdpAdDependService::class.java)?.createAdTrackUrlsHandler()
    }
}
