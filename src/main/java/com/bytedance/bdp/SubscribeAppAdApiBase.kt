package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/** Base of the subscribeAppAd handler: hands the call on with its params; the handler checks the ad's fields. */
abstract class SubscribeAppAdApiBase(runtime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(runtime, apiInfoEntity) {
    class ApiParamParser(val apiInvokeInfo: ApiInvokeInfo)

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        handle(ApiParamParser(apiInvokeInfo), apiInvokeInfo)
    }

    abstract fun handle(paramParser: ApiParamParser, apiInvokeInfo: ApiInvokeInfo)

    fun buildNotSupport(): ApiResult = ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build()

    fun buildNativeException(throwable: Throwable): ApiResult = buildErrorResult(throwable)
}
