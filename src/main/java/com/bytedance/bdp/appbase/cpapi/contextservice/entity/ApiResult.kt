package com.bytedance.bdp.appbase.cpapi.contextservice.entity

import com.bytedance.bdp.ParamMap2
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity

/**
 * The answer of one API call: "<api>:ok" or "<api>:fail <message>" with an error code and the
 * data fields that go back to the caller.
 */
open class ApiResult(
    apiName: String?,
    errMsg: String?,
    errCode: Int,
    isOk: Boolean,
    data: ParamMap2?
) : ApiErrorEntity(apiName, errMsg, errCode, isOk, data) {
    companion object {
        const val FEATURE_NOT_SUPPORTED = 10301
        const val INTERNAL_ERROR = 10401
        const val CANCEL = 10502

        /** The answer itself, or a context answer with its fields. */
        @JvmStatic
        fun of(entity: ApiErrorEntity): ApiResult = entity as? ApiResult
            ?: ApiResult(entity.apiName, entity.errMsg, entity.errCode, entity.isOk, entity.data)
    }

    /** Builds a result; the data given to appendData and its aliases are merged in order. */
    class Builder internal constructor(private val apiName: String?, private val errMsg: String?, private val errCode: Int, private val ok: Boolean) {
        private var data: ParamMap2? = null

        fun appendData(more: ParamMap2?): Builder {
            if (more != null) {
                val target = data ?: ParamMap2().also { data = it }
                val json = more.toJson()
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    target.put(key, more.get(key))
                }
            }
            return this
        }

        fun appendExtraData(more: ParamMap2?): Builder = appendData(more)
        fun setExtraInfo(more: ParamMap2?): Builder = appendData(more)
        fun setExtraData(more: ParamMap2?): Builder = appendData(more)
        fun responseData(more: ParamMap2?): Builder = appendData(more)
        fun extra(more: ParamMap2?): Builder = appendData(more)
        fun setData(more: ParamMap2?): Builder = appendData(more)
        fun data(more: ParamMap2?): Builder = appendData(more)

        fun appendParam(key: String, value: Any?): Builder {
            (data ?: ParamMap2().also { data = it }).put(key, value)
            return this
        }

        fun build(): ApiResult = ApiResult(apiName, errMsg, errCode, ok, data)

        companion object {
            @JvmField
            val factory = Factory()

            @JvmStatic
            fun create(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder(apiName, errMsg, errCode, false)

            @JvmStatic
            fun createFail(apiName: String?, errMsg: String?, errCode: Int): Builder = create(apiName, errMsg, errCode)

            /** Success carrying data (the service APIs' form). */
            @JvmStatic
            fun create(apiName: String?, data: ParamMap2?): Builder = createOk(apiName, data)

            @JvmStatic
            fun createOk(apiName: String?): Builder = Builder(apiName, null, 0, true)

            @JvmStatic
            fun createOk(apiName: String?, data: ParamMap2?): Builder = createOk(apiName).appendData(data)
        }
    }

    /** Instance form of the Builder's factory methods. */
    class Factory {
        fun create(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)
        fun createFail(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)
        fun createOk(apiName: String?): Builder = Builder.createOk(apiName)

        companion object {
            @JvmField
            val instance = Factory()
        }
    }

    class ErrorBuilder {
        companion object {
            @JvmStatic
            fun create(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)

            @JvmStatic
            fun createFail(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)
        }
    }

    class ErrorCodes {
        class ErrorBuilder {
            companion object {
                @JvmStatic
                fun create(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)

                @JvmStatic
                fun createFail(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)

                @JvmStatic
                fun createError(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)

                @JvmStatic
                fun newError(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)

                @JvmStatic
                fun newBuilder(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)

                @JvmStatic
                fun forApi(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)

                @JvmStatic
                fun errorWith(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)

                @JvmStatic
                fun error(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)

                @JvmStatic
                fun createOk(apiName: String?): Builder = Builder.createOk(apiName)

                /** The API's plain failure, with no message of its own. */
                @JvmStatic
                fun createDefault(apiName: String?): Builder = Builder.create(apiName, null, ApiResult.INTERNAL_ERROR)

                @JvmStatic
                fun createCancel(apiName: String?): Builder = Builder.create(apiName, "cancel", ApiResult.CANCEL)
            }
        }

        companion object {
            @JvmField
            val errorBuilder = Factory()

            @JvmStatic
            fun error(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)
        }
    }
}
