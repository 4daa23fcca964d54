/*
 * Gathers host app, device, network and user details from runtime services into two JSON objects
 * and returns them, with the current ad parameters, as the result of one API call. handleApi
 * fetches five services from the runtime and reads their info objects. It fills appInfoJson and
 * userInfoJson, then builds the response with AppInfoApiBase.ApiParamsBuilder and hands it to
 * sendResult. Nothing is kept between calls.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.Locale
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class AdReportParamsApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : AppInfoApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    companion object{
        /**
         * Patch hook read by PatchProxy at the start of each method; as a JvmField in the
         * companion it is one static field shared by all instances.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        // If PatchProxy reports a patch for this method, the call goes to the patch and this body
        // is skipped; the void return type is passed as Void.TYPE.
        if (PatchProxy.isSupport(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 8079, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 8079, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // Each service is cast to a non-null type without a check, so a runtime lacking any of
        // these five services makes the call throw before anything is sent.
        val clientInfoService = getRuntime().getService(ClientInfoService::class.java) as ClientInfoService
        val deviceInfoService = getRuntime().getService(DeviceInfoService::class.java) as DeviceInfoService
        val appInfoModule = getRuntime().getService(AppInfoModule::class.java) as AppInfoModule
        val apiBase = getRuntime().getService(ApiBase2::class.java) as ApiBase2
        val adManager = getRuntime().getService(AdManager2::class.java) as AdManager2
        val appInfoJson = JsonDataWrapper()
        val userInfoJson = JsonDataWrapper()
        val clientInfo = clientInfoService.clientInfo
        val deviceInfo = deviceInfoService.deviceInfo
        val infoProvider = deviceInfoService.infoProvider
        val userInfo = clientInfoService.userInfo2
        appInfoJson.put("page_type", adManager.getSourceType())
        appInfoJson.put("app_id", clientInfo.getAppId())
        appInfoJson.put("app_name", clientInfo.getAppName())
        appInfoJson.put("channel", clientInfo.getChannel())
        appInfoJson.put("app_version", clientInfo.getAppVersion())
        appInfoJson.put("version_code", clientInfo.getVersionCode())
        appInfoJson.put("device_type", deviceInfo.getDeviceType())
        appInfoJson.put("os_version", deviceInfo.getOsVersion())
        val platform = deviceInfo.getPlatform()
        val locale = Locale.ROOT
        appInfoJson.put("os", platform.toLowerCase(locale))
        appInfoJson.put("m_app_id", apiBase.mAppId)
        appInfoJson.put("load_duration", apiBase.loadDuration)
        appInfoJson.put("net_type", appInfoModule.networkInfo.getNetType())
        // The user fields come from the client info service, except device_id, which comes from
        // the device service's info provider.
        userInfoJson.put("user_id", userInfo.getUserId())
        userInfoJson.put("device_id", infoProvider.deviceId)
        userInfoJson.put("is_login", userInfo.isLogin())
        // The ad parameters are read through the ad manager's context and config only at send
        // time, and both JSON wrappers are built here, after all puts.
        sendResult(AppInfoApiBase.ApiParamsBuilder.obtain().setAdInfo(adManager.getAdContext().getAdConfig().getAdParams()).setAppInfo(appInfoJson.build()).setUserInfo(userInfoJson.build()).build())
    }
}
