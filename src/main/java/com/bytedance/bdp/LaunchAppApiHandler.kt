package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapp.business.extra.launchapp.LaunchAppServiceImpl

/**
 * launchApp: opens the target app configured for this mini-app, handing it extraData. With no
 * target, or one that is not installed, it fails as noSuchApp (21100); any other failure is
 * launchFailed (21101), as for launchAppDirectly.
 */
class LaunchAppApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ExtraDataHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleRequest(extraDataParams: ExtraDataParams, apiInvokeInfo: ApiInvokeInfo) {
        val launchService = getApiRuntime().getService(BaseServiceApi::class.java) as LaunchAppServiceImpl
        launchService.launchTarget(extraDataParams.extraData, object : OperateResultCallback<LaunchErrorCode>(this) {
            override fun onFailure(failType: LaunchErrorCode, operateResult: ErrorTypeOperateResult<LaunchErrorCode>) {
                val noSuchApp = failType == LaunchErrorCode.NO_SUCH_APP
                callbackResult(
                    ApiResult.ErrorCodes.ErrorBuilder.create(
                        getApiName(),
                        String.format("launch app fail: %s", if (noSuchApp) "noSuchApp" else "launchFailed"),
                        if (noSuchApp) 21100 else 21101
                    ).build()
                )
            }

            override fun onSuccess() {
                callbackOk()
            }
        })
    }
}
