package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

/**
 * Base of createLoadSubPackageTask: reads the sub-package's "name" (empty when missing or not a
 * String) and hands the call on; the answer carries the load task's id.
 */
abstract class LoadSubPackageApiBase(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(apiRuntime, apiInfoEntity) {
    class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val name: String = apiInvokeInfo.getParam("name", String::class.java) as? String ?: ""
    }

    /** The success answer's data: {"loadTaskId": id}. */
    class ApiResult private constructor() {
        private var loadTaskId: Int? = null

        fun setLoadTaskId(loadTaskId: Int): ApiResult {
            this.loadTaskId = loadTaskId
            return this
        }

        fun build(): ParamMap2 = ParamMap2().put("loadTaskId", loadTaskId)

        companion object {
            @JvmStatic
            fun create(): ApiResult = ApiResult()
        }
    }

    abstract fun handleApi(paramParser: ParamParser, apiInvokeInfo: ApiInvokeInfo)

    final override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        handleApi(ParamParser(apiInvokeInfo), apiInvokeInfo)
    }
}
