package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import org.json.JSONArray

/**
 * Base of the service getStorageInfo / getStorageInfoSync API (ErrorResultApi): the subclass
 * answers with the storage's limit, its current size and its keys.
 */
abstract class ProtocolApi(apiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) :
    AbstractApiHandler2(apiRuntime, apiInfoEntity) {

    protected abstract fun handleInvoke(apiInvokeInfo: ApiCallInfo): ApiErrorEntity

    final override fun handleApi(apiCallInfo: ApiCallInfo): ApiErrorEntity = handleInvoke(apiCallInfo)

    fun buildResult(data: ParamMap2): ApiErrorEntity = buildSuccessResult(data)

    class CallbackParamsBuilder private constructor() {
        private val params = ParamMap2()

        fun limitSize(limitSize: Long): CallbackParamsBuilder = apply { params.put("limitSize", limitSize) }

        fun currentSize(currentSize: Long): CallbackParamsBuilder = apply { params.put("currentSize", currentSize) }

        fun keys(keys: JSONArray): CallbackParamsBuilder = apply { params.put("keys", keys) }

        fun build(): ParamMap2 = params

        companion object {
            @JvmStatic
            fun create(): CallbackParamsBuilder = CallbackParamsBuilder()
        }
    }
}
