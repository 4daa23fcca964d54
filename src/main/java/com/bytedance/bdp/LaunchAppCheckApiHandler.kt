/*
 * Answers whether the app described by the launch service can be started. The answer is always an
 * ok result whose canLaunch flag carries it, built from the app info and checks of the service
 * registered for BaseServiceApi.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.business.extra.launchapp.LaunchAppServiceImpl

class LaunchAppCheckApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    AbstractCanLaunchApi(sandboxAppApiRuntime, apiInfoEntity) {

    override fun buildResult(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 7059,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java),
                ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 7059,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java),
                ApiResult::class.java) as ApiResult
        }

        val service = getContext().getService(BaseServiceApi::class.java)
        val builder = AbstractCanLaunchApi.CanLaunchBuilder.create()
        // The BaseServiceApi service must be a LaunchAppServiceImpl, or this cast throws.
        val launchService = service as LaunchAppServiceImpl
        val appInfo = launchService.getAppInfo()
        // canLaunch is true only if app info exists with a non-empty name and package, launching
        // is allowed and the target app is installed. The && chain stops early, so with no app
        // info neither service check runs.
        return ApiResult.Builder.createOk(getApiName(),
            builder
                .setCanLaunch(
                    appInfo != null && !TextUtils.isEmpty(appInfo.appName) && !TextUtils.isEmpty(
                        appInfo.appPackage
                    ) && launchService.isLaunchAllowed() && launchService.isTargetAppInstalled()
                )
                .build()
        ).build()
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
