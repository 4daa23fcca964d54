package com.bytedance.bdp.appbase.service.protocol.api.entity

import com.bytedance.bdp.ParamMap2
import org.json.JSONObject

/**
 * The answer of an API call: "<api>:ok" or "<api>:fail <message>" with an error code and the data
 * fields that go back to the caller (result is that JSON). The context APIs' ApiResult is one.
 */
open class ApiErrorEntity(
    val apiName: String?,
    val errMsg: String?,
    val errCode: Int,
    val isOk: Boolean,
    val data: ParamMap2?
) {
    val isSuccess: Boolean get() = isOk

    val result: JSONObject get() = toJson()

    /** The JSON handed to the caller: data fields, then errMsg and errNo. */
    fun toJson(): JSONObject {
        val json = data?.toJson() ?: JSONObject()
        val message = if (isOk) "$apiName:ok" else "$apiName:fail" + (if (errMsg.isNullOrEmpty()) "" else " $errMsg")
        json.put("errMsg", message)
        if (!isOk) json.put("errNo", errCode)
        return json
    }

    override fun toString(): String = toJson().toString()

    /** Builds an answer; the data given to setData and its aliases are merged in order. */
    open class Builder(private val apiName: String?, private val errMsg: String?, private val errCode: Int, private val ok: Boolean) {
        private var data: ParamMap2? = null

        fun appendData(more: ParamMap2?): Builder {
            if (more != null) {
                val target = data ?: ParamMap2().also { data = it }
                val keys = more.toJson().keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    target.put(key, more.get(key))
                }
            }
            return this
        }

        fun setData(more: ParamMap2?): Builder = appendData(more)

        fun build(): ApiErrorEntity = ApiErrorEntity(apiName, errMsg, errCode, ok, data)

        companion object {
            @JvmField
            val factory = Factory()

            /** The parameter errors' form of the factory. */
            @JvmField
            val invalidParam = factory

            @JvmStatic
            fun create(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder(apiName, errMsg, errCode, false)

            @JvmStatic
            fun createFail(apiName: String?, errMsg: String?, errCode: Int): Builder = create(apiName, errMsg, errCode)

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
        fun builder(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)
        fun createOk(apiName: String?): Builder = Builder.createOk(apiName)
    }

    /** A builder by state: "ok" answers success, any other state fails with errMsg. */
    class ErrorCodes(apiName: String?, state: String?, errMsg: String?) : Builder(apiName, errMsg, 0, state == "ok") {
        class ErrorBuilder {
            companion object {
                @JvmStatic
                fun create(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)
            }
        }

        companion object {
            @JvmField
            val errorBuilder = Factory()

            @JvmStatic
            fun createFail(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)
        }
    }

    class ErrorBuilder {
        companion object {
            @JvmStatic
            fun create(apiName: String?, errMsg: String?, errCode: Int): Builder = Builder.create(apiName, errMsg, errCode)
        }
    }

    companion object {
        @JvmField
        val errorBuilder = Factory()

    }
}
