package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ProtocolApiInfoEntity
import org.json.JSONException

/**
 * Base of the service getStorage / getStorageSync API: reads the "key" parameter (a String,
 * required) and hands the call to process, which answers with the stored data and its type.
 */
abstract class GetStorageApiBase(apiRuntime: ApiRuntime, apiInfoEntity: ProtocolApiInfoEntity) :
        AbstractApiHandler2(apiRuntime, apiInfoEntity) {
    abstract fun process(paramParser: ParamReader, apiCallInfo: ApiCallInfo): ApiErrorEntity

    @Throws(JSONException::class)
    final override fun handleApi(apiCallInfo: ApiCallInfo): ApiErrorEntity {
        val paramParser = ParamReader(apiCallInfo)
        return paramParser.error ?: process(paramParser, apiCallInfo)
    }

    fun getRuntime(): ApiRuntime = getApiRuntime()

    /** Success carrying data. */
    fun makeResult(data: ParamMap2?): ApiErrorEntity = buildSuccessResult(data)

    class ParamReader(apiCallInfo: ApiCallInfo) {
        var error: ApiErrorEntity? = null
            private set
        val key: String

        init {
            val param = apiCallInfo.getParam("key", String::class.java)
            key = param as? String ?: ""
            if (param !is String) {
                error = if (param == null) ApiParamErrors.DEFAULT.buildParamMissing(apiCallInfo.apiName, "key")
                else ApiParamErrors.DEFAULT.buildParamTypeInvalid(apiCallInfo.apiName, "key", "String")
            }
        }
    }

    /** The answer's data: the stored value and its type. */
    class DataResultBuilder private constructor() {
        private var data: String? = null
        private var dataType: String? = null

        fun setData(data: String?): DataResultBuilder {
            this.data = data
            return this
        }

        fun setDataType(dataType: String?): DataResultBuilder {
            this.dataType = dataType
            return this
        }

        fun build(): ParamMap2 = ParamMap2().put("data", data).put("dataType", dataType)

        companion object {
            @JvmStatic
            fun create(): DataResultBuilder = DataResultBuilder()
        }
    }
}
