/*
 * Answers a session-info call by collecting host app, user and device fields from the runtime's
 * client and device services into one SessionParams value and returning it through buildResult.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfo

class RequestInfoApi(apiRuntime: ApiRuntime, apiInfoEntity: ApiInfo) : SessionApi(apiRuntime, apiInfoEntity) {
    override fun handleInvoke(apiInvokeInfo: ApiCallInfo): ApiErrorEntity {
        val clientInfoService = runtime.getService(ClientInfoService::class.java)
        val infoService = runtime.getService(DeviceInfoService::class.java)


        val hostClientInfo = clientInfoService.getClientInfo()
        val userInfo = clientInfoService.getUserInfo2()
        val deviceInfoModel = infoService.getDeviceInfo()
        // The device id comes from the info provider, while OS version and platform come from the
        // device info model.
        val deviceId = infoService.getInfoProvider().deviceId
        // A null host session is sent as an empty string; every other field is passed on as the
        // services return it.
        val params = SessionApi.SessionParamsBuilder.create()
            .setAppId(hostClientInfo.getAppId())
            .setChannel(hostClientInfo.getChannel())
            .setVersion(hostClientInfo.getVersion())
            .setUpdateVersion(hostClientInfo.getUpdateVersion())
            .setUserId(userInfo.getUserId())
            .setLoggedIn(userInfo.isLoggedIn())
            .setDeviceId(deviceId)
            .setOsVersion(deviceInfoModel.getOsVersion())
            .setHostSession(userInfo.getHostSession() ?: "")
            .setDevicePlatform(deviceInfoModel.getDevicePlatform())
            .build()
        return buildResult(params)
    }
}
