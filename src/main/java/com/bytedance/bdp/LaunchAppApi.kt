/*
 * Launches an external app by building a LaunchExternalAppParam from the parsed package name and
 * scheme and handing it to the runtime's BaseServiceApi service along with a callback. The
 * callback reports success with callbackOk. Failures are mapped by the position of the failure
 * type: the first constant gives error 21100 and any other gives 21101, and each message carries
 * the scheme.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class LaunchAppApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : SchemeApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleRequest(paramParser: SchemeApiBase.SchemeParams, apiInvokeInfo: ApiInvokeInfo) {
        val apiManager = getApiRuntime().getService(
            BaseServiceApi::class.java
        )
        // A null package name becomes an empty string; the other arguments are fixed values passed
        // on as they are.
        val launchParam = LaunchExternalAppParam(
            paramParser.packageName ?: "",
            "", paramParser.scheme, false, null, false
        )
        val callback: OperateResultCallback<LaunchErrorCode> = object : OperateResultCallback<LaunchErrorCode>(this@LaunchAppApi) {
            override fun onFailure(failType: LaunchErrorCode, operateResult: ErrorTypeOperateResult<LaunchErrorCode>) {
                // The first failure type means the app does not exist
                if (failType.ordinal != 0) {
                    this@LaunchAppApi.callbackResult(
                        ApiResult.ErrorCodes.ErrorBuilder.create(
                            this@LaunchAppApi.getApiName(),
                            String.format("launch app fail: launchFailed scheme== %s", paramParser.scheme),
                            21101
                        ).build()
                    )
                } else {
                    this@LaunchAppApi.callbackResult(
                        ApiResult.ErrorCodes.ErrorBuilder.create(
                            this@LaunchAppApi.getApiName(),
                            String.format("launch app fail: noSuchApp scheme== %s", paramParser.scheme),
                            21100
                        ).build()
                    )
                }
            }

            override fun onSuccess() {
                callbackOk()
            }
        }
        // The outcome arrives later through the callback, so this method returns without reporting
        // any result itself.
        apiManager.invoke(launchParam, callback)
    }
}
