package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/** Base of the dxppAd handler: hands the call on with its params; the handler checks the ad's fields. */
abstract class AbstractParamHandler(runtime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(runtime, apiInfoEntity) {
    class Params(val apiInvokeInfo: ApiInvokeInfo)

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        invokeDxppAd(Params(apiInvokeInfo), apiInvokeInfo)
    }

    abstract fun invokeDxppAd(paramParser: Params, apiInvokeInfo: ApiInvokeInfo)

    fun context() = getContext()

    fun buildUnsupportedResult(): ApiResult = ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build()

    fun buildExceptionResult(throwable: Throwable): ApiResult = buildErrorResult(throwable)
}
