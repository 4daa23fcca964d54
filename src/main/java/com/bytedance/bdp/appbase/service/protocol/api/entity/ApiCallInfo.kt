package com.bytedance.bdp.appbase.service.protocol.api.entity

import com.bytedance.bdp.ApiCallbackListener
import com.bytedance.bdp.ApiRuntime
import com.bytedance.bdp.AsyncExecutor
import com.bytedance.bdp.ApiParamSource
import com.bytedance.bdp.EmptyDataStore
import com.bytedance.bdp.ParamMap2
import org.json.JSONArray
import org.json.JSONObject

/**
 * One call of an API by name: the runtime it came from, its parameters and where its answer goes
 * (the caller's listener; the executor runs the call's asynchronous work). The context APIs' call,
 * ApiInvokeInfo, is one of these.
 */
open class ApiCallInfo protected constructor(
    private val apiRuntime: ApiRuntime?,
    private val name: String,
    private val source: ApiParamSource,
    val executor: AsyncExecutor?,
    private val listener: ApiCallbackListener?,
    val isAsync: Boolean
) {
    /** Kotlin callers read the name as a property or through getApiName(); Java sees getApiName(). */
    val apiName: String @JvmName("apiNameValue") get() = name

    fun getApiName(): String = name

    /** The runtime the call came from (a call built without one has none: this throws). */
    open fun getRuntime(): ApiRuntime = apiRuntime!!

    /** Kotlin callers read the runtime and the parameters as properties too. */
    val runtime: ApiRuntime @JvmName("runtimeValue") get() = getRuntime()

    val params: ParamMap2 @JvmName("paramsValue") get() = source.data

    /** The runtime, or null for a call built without one. */
    fun runtimeOrNull(): ApiRuntime? = apiRuntime

    fun getParams(): ParamMap2 = source.data
    fun params(): ParamMap2 = source.data
    fun getJsonParams(): ParamMap2 = source.data
    fun jsonParams(): ParamMap2 = source.data
    fun getApiParams(): ParamMap2 = source.data
    fun getOriginParams(): ParamMap2 = source.data

    /**
     * The value under key: null when absent; when it is a number and a number class is asked for,
     * it is converted; otherwise it is returned as stored, so callers tell a wrong type by instanceof.
     */
    fun getParam(key: String, expectClass: Class<*>): Any? {
        val value = source.getValue(key, expectClass)
        if (value == null || value == JSONObject.NULL) return null
        if (expectClass.isInstance(value)) return value
        if (value is Number) {
            when (expectClass) {
                Int::class.javaObjectType -> return value.toInt()
                Long::class.javaObjectType -> return value.toLong()
                Double::class.javaObjectType -> return value.toDouble()
                Float::class.javaObjectType -> return value.toFloat()
            }
        }
        if (value is ParamMap2 && expectClass == JSONObject::class.java) return value.toJson()
        if (value is Collection<*> && expectClass == JSONArray::class.java) return JSONArray(value)
        return value
    }

    fun getValue(key: String, expectClass: Class<*>): Any? = getParam(key, expectClass)
    fun getParamValue(key: String, expectClass: Class<*>): Any? = getParam(key, expectClass)

    /** Hands an answer on to the caller (listener APIs answer once per event). */
    open fun callback(apiResult: ApiErrorEntity) {
        listener?.onApiResult(apiResult)
    }

    override fun toString(): String = "ApiCallInfo(apiName=$name, params=${source.data})"

    class Builder private constructor(private val runtime: ApiRuntime?, private val apiName: String, private val source: ApiParamSource) {
        private var executor: AsyncExecutor? = null
        private var listener: ApiCallbackListener? = null
        private var async = false

        fun setExecutor(executor: AsyncExecutor?, listener: ApiCallbackListener?): Builder {
            this.executor = executor
            this.listener = listener
            return this
        }

        fun setAsync(async: Boolean): Builder {
            this.async = async
            return this
        }

        fun build(): ApiCallInfo = ApiCallInfo(runtime, apiName, source, executor, listener, async)

        class Factory {
            fun create(runtime: ApiRuntime?, apiName: String, source: ApiParamSource): Builder = Builder(runtime, apiName, source)
            fun create(runtime: ApiRuntime?, apiName: String, params: ParamMap2): Builder = Builder(runtime, apiName, EmptyDataStore(params))
        }

        companion object {
            @JvmField
            val factory = Factory()

            @JvmStatic
            fun create(runtime: ApiRuntime?, apiName: String, source: ApiParamSource): Builder = factory.create(runtime, apiName, source)

            @JvmStatic
            fun create(runtime: ApiRuntime?, apiName: String, params: ParamMap2): Builder = factory.create(runtime, apiName, params)
        }
    }
}
