package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import org.json.JSONObject

/**
 * Base of a file API that the async command service answers (OperateFileApiHandler): the answer
 * carries the command's JSON under "result".
 */
abstract class FileResultApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ApiHandlerBase(apiRuntime, apiInfoEntity) {

    abstract override fun invoke(apiInvokeInfo: ApiInvokeInfo)

    class CallbackParamBuilder private constructor() {
        private val params = ParamMap2()

        fun setResult(result: JSONObject): CallbackParamBuilder = apply { params.put("result", result) }

        fun build(): ParamMap2 = params

        companion object {
            @JvmStatic
            fun create(): CallbackParamBuilder = CallbackParamBuilder()
        }
    }
}
