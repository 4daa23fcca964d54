/*
 * Builds host client information and the current user's account details from services looked up
 * through BdpManager. Client info comes from the AppInfoService host info model plus the status
 * bar height and is cached on first use. User info is read afresh from AccountService on every
 * call.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.bdpbase.util.SystemInfoUtils
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo

open class ClientInfoService(context: ApiContext) : ApiBase<ApiContext>(context) {
    /**
     * Filled by the first getClientInfo call and never reset, so later host info or status bar
     * changes are not seen.
     */
    private var cachedClientInfo: ClientInfo? = null

    open fun getClientInfo(): ClientInfo {
        if (cachedClientInfo != null) {
            return cachedClientInfo!!
        }
        val appInfoService: AppInfoService = BdpManager.getInst().getService(AppInfoService::class.java)
        // The cast throws if the host info is not a BdpHostInfoModel.
        val bdpHostInfoModel: BdpHostInfoModel = appInfoService.getHostInfo() as BdpHostInfoModel
        cachedClientInfo = ClientInfo(
                bdpHostInfoModel.appId,
                bdpHostInfoModel.appName,
                bdpHostInfoModel.channel,
                bdpHostInfoModel.versionCode,
                bdpHostInfoModel.updateVersionCode,
                SystemInfoUtils.getStatusBarHeight(apiContext.applicationContext)
        )

        return cachedClientInfo!!
    }

    open fun getUserInfo2(): HostUserInfo {
        val accountService: AccountService = BdpManager.getInst().getService(AccountService::class.java)
        val userInfo: BdpUserInfo = accountService.userInfo
        return HostUserInfo(
                userInfo.userId,
                userInfo.secUID,
        userInfo.sessionId,
        userInfo.isLogin
        )
    }
}
