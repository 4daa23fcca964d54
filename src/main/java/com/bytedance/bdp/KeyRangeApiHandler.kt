package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONArray

/**
 * Base of the storage-info API (KeyRangeApi): answers at once with the storage's current size,
 * its limit (both in KiB) and its keys.
 */
abstract class KeyRangeApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    SyncApiHandlerBase(apiRuntime, apiInfoEntity) {

    abstract fun handleSyncApi(apiInvokeInfo: ApiInvokeInfo): ApiResult?

    /** A subclass that builds no result answers with the API's plain failure. */
    final override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult =
        handleSyncApi(apiInvokeInfo) ?: ApiResult.ErrorCodes.ErrorBuilder.createDefault(getApiName()).build()

    fun buildOkResult(data: ParamMap2): ApiResult = ApiResult.Builder.createOk(getApiName(), data).build()

    class CallbackParamBuilder private constructor() {
        private val params = ParamMap2()

        fun startTime(currentSize: Long): CallbackParamBuilder = apply { params.put("currentSize", currentSize) }

        fun endTime(limitSize: Long): CallbackParamBuilder = apply { params.put("limitSize", limitSize) }

        fun keys(keys: JSONArray): CallbackParamBuilder = apply { params.put("keys", keys) }

        fun build(): ParamMap2 = params

        companion object {
            @JvmStatic
            fun create(): CallbackParamBuilder = CallbackParamBuilder()
        }
    }
}
