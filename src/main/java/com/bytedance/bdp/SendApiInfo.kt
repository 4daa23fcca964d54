/*
 * Answers an app-info request by collecting client, user and device details from two context
 * services and packing them into one result. buildResult reads the app id, channel and versions
 * from the client info, and the user id, login state and session from the user info. It reads the
 * OS version and platform from the device info, then wraps the built object with buildApiResult.
 * PatchProxy may redirect the method first.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SendApiInfo(apiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : BaseAppInfoRequest(apiRuntime, apiInfoEntity) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun buildResult(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 4209, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 4209, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult
        }
        val clientInfoService = getContext().getService2(ClientInfoService::class.java)
        val deviceInfoService = getContext().getService2(DeviceInfoService::class.java)
        val appInfo = clientInfoService.getClientInfo()
        val networkInfo = clientInfoService.getUserInfo2()
        val deviceInfo = deviceInfoService.getDeviceInfo()
        // The did field is filled from this provider's getModel(), not from deviceInfo.
        val hostInfo = deviceInfoService.getInfoProvider()
        // A null host session is sent as an empty string. The other values are passed on as
        // returned.
        return buildApiResult(Builder.newBuilder()
                .setAid(appInfo.getAppId())
                .setChannel(appInfo.getChannel())
                .setVersion(appInfo.getVersionCode())
                .setUpdateVersion(appInfo.getUpdateVersionCode())
                .setUid(networkInfo.getUserId())
                .setIsLogin(networkInfo.isLogin())
                .setDid(hostInfo.getModel())
                .setOsVersion(deviceInfo.system)
                .setHostSession(networkInfo.getHostSession() ?: "")
                .setDevicePlatform(deviceInfo.platform)
                .build())
    }
}
