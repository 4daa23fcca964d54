/*
 * Supplies host user and client details to APIs. User info is read fresh from UserInfoManager on
 * each call. Client info is built once from the AppbrandContext init params plus the status bar
 * height, and is then cached.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.util.SystemInfoUtils
import com.tt.miniapp.manager.UserInfoManager
import com.tt.miniapphost.AppbrandContext

class AppClientInfoService(context: BaseTask) : ClientInfoService(context) {
    private var cachedAppInfo: ClientInfo? = null

    override fun getUserInfo2(): HostUserInfo {
        val hostClientUserInfo = UserInfoManager.getHostClientUserInfo()
        return HostUserInfo(
            hostClientUserInfo.userId,
            hostClientUserInfo.secUID,
            hostClientUserInfo.sessionId,
            hostClientUserInfo.isLogin,
        )
    }

    override fun getClientInfo(): ClientInfo {
        // After the first call the same ClientInfo is returned, so later changes to init params or
        // status bar height are not seen.
        cachedAppInfo?.let { return it }
        val context = AppbrandContext.getInst()
        val initParams = context.initParams
        val appId = initParams.appId
        val channel = initParams.channel
        val version = initParams.versionCode
        val pluginVersion = initParams.pluginVersion
        val statusBarHeight = SystemInfoUtils.getStatusBarHeight(apiContext.context)

        val user = ClientInfo(appId, initParams.appName, channel, version, pluginVersion, statusBarHeight)
        cachedAppInfo = user
        return user
    }
}
