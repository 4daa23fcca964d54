/*
 * Replies to each call with buildDefaultResult, which subclasses supply. Before that, the
 * "operationType" parameter is parsed, and if the parser has set a parse error, that error is sent
 * instead.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

abstract class OperationTypeApi(bdpAppContext: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(bdpAppContext, apiInfoEntity) {
    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val paramParser = OperationTypeParamParser(apiInvokeInfo)
        paramParser.parseError?.let { it ->
            callback(it)
            return
        }
        // Reached whenever the parser leaves parseError null.
        callback(buildDefaultResult())
    }

    class OperationTypeParamParser(invokeInfo: ApiInvokeInfo) {

        var parseError: ApiResult? = null

        private var operationType: String? = null
            get() = field
            private set(value) {
                field = value
            }

        init {
            val apiName = invokeInfo.apiName
            // Only a String value is stored; a missing or non-string value leaves operationType
            // null and records no error.
            val operationTypeParam = invokeInfo.getParam("operationType", String::class.java)
            when (operationTypeParam) {
                is String -> operationType = operationTypeParam
            }
        }
    }
}
