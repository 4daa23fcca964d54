package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/** Base of the unsubscribeAppAd handler: hands the call on with its params; the handler checks the ad's fields. */
abstract class AbstractSyncApi(runtime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(runtime, apiInfoEntity) {
    class ParamParser(val apiInvokeInfo: ApiInvokeInfo)

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        invoke(ParamParser(apiInvokeInfo), apiInvokeInfo)
    }

    abstract fun invoke(paramParser: ParamParser, apiInvokeInfo: ApiInvokeInfo)

    fun registry() = getContext()

    fun onResult(apiResult: ApiResult) = callbackResult(apiResult)

    fun unsupported(): ApiResult = ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build()

    fun Throwable.toResult(): ApiResult = buildErrorResult(this)

    fun reportUnsupported(apiName: String) = notHandled(apiName)
}
