/*
 * Answers a request for network common parameters. It reads them from CrossProcessDataProvider2,
 * adds the SDK version from the ApiBase2 service and returns them through callback. When no
 * parameters are available, it returns error code 21100 instead.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class NetCommonParamsApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity) : InfoApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun fetchNetCommonParams(apiInvokeInfo: com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo) {
        val errorReportAppContext = getServiceRegistry().getService2(ErrorReportApi::class.java)
        val errorReportNativeServiceRuntime = getServiceRegistry().getService2<ApiBase2>(ApiBase2::class.java)
        val errorReportService = errorReportAppContext!! as PreloadMiniAppCtrl
        val params = CrossProcessDataProvider2.getParams()
        if (params != null) {
            // The version is put into params before setInfo, so the result carries it beside the
            // provider's entries.
            params.put("tma_jssdk_version", errorReportNativeServiceRuntime.getSdkInfo().version)
            callback(InfoBuilder.create().setInfo(params).build())
        } else {
            // Either branch sends exactly one callback.
            callback(ApiResult.ErrorCodes.ErrorBuilder.create(getTag(), String.format("get net common params fail"), 21100).build())
        }
    }
}
