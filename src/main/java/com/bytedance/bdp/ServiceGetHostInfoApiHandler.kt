package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.bytedance.bdp.bdpbase.manager.BdpManager

/**
 * The registry's getHostInfoSync handler: answers with what the host tells of itself (its
 * AppInfoService), or the base's "not supported" answer when the host registers none.
 */
class ServiceGetHostInfoApiHandler(context: ApiContext, apiInfo: ApiInfoEntity) : AbstractApiHandler2(context, apiInfo) {
    override fun handleApi(apiCallInfo: ApiCallInfo): ApiErrorEntity {
        val service = BdpManager.getInst().getService(AppInfoService::class.java) ?: return super.handleApi(apiCallInfo)
        val hostInfo = service.getHostInfo()
        return buildSuccessResult(ParamMap2()
                .put("appId", hostInfo.getAppId())
                .put("appName", hostInfo.getAppName())
                .put("deviceId", hostInfo.getDeviceId())
                .put("platform", hostInfo.getPlatform())
                .put("pluginVersion", hostInfo.getPluginVersion())
                .put("versionCode", hostInfo.getVersionCode()))
    }
}
