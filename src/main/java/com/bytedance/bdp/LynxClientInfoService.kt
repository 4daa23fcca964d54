/*
 * Supplies client and user info for a ClientInfoService built from an ApiContext. Client details
 * come from the host's AppInfoService, which is fetched from BdpManager on first use and then
 * reused. User info is a constant.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.bytedance.bdp.appbase.base.ApiContext

class LynxClientInfoService(context: ApiContext) : ClientInfoService(context) {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Resolved lazily, so BdpManager is first consulted on the first getClientInfo call rather
     * than at construction.
     */
    private val hostService: AppInfoService by lazy { BdpManager.getInst().getService(AppInfoService::class.java) }

    override fun getClientInfo(): ClientInfo {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 8068, arrayOf<Class<*>>(), ClientInfo::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 8068, arrayOf<Class<*>>(), ClientInfo::class.java) as ClientInfo
        }
        // The host info must be a BdpHostInfoModel, or the cast throws. The status bar height is always 0.
        val hostInfo = hostService.hostInfo as BdpHostInfoModel
        // hostInfo is read again on each call, and a new ClientInfo is built from it; only the
        // service reference is cached.
        return ClientInfo(hostInfo.appId, hostInfo.appName, hostInfo.channel, hostInfo.versionCode, hostInfo.updateVersionCode, 0)
    }

    override fun getUserInfo2(): HostUserInfo {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 8069, arrayOf<Class<*>>(), HostUserInfo::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 8069, arrayOf<Class<*>>(), HostUserInfo::class.java) as HostUserInfo
        }
        // Each call returns a new HostUserInfo with the same constant fields: null, two empty
        // strings and false.
        return HostUserInfo(null, "", "", false)
    }
}
