package com.bytedance.bdp.appbase.cpapi.contextservice.entity

import com.bytedance.bdp.AppApiRuntime
import com.bytedance.bdp.DataSource2
import com.bytedance.bdp.ParamMap2
import org.json.JSONArray
import org.json.JSONObject

/**
 * One call of an API by name: the runtime it came from, its parameters and where its answer goes.
 */
class ApiInvokeInfo private constructor(
    private val runtime: AppApiRuntime?,
    private val name: String,
    private val source: DataSource2
) {
    /** Receives the answer of the call (the JS side's callback). */
    fun interface ResultCallback {
        fun onResult(apiResult: ApiResult)
    }

    private var resultCallback: ResultCallback? = null

    /** Kotlin callers read the name as a property or through getApiName(); Java sees getApiName(). */
    val apiName: String @JvmName("apiNameValue") get() = name

    fun getApiName(): String = name

    fun getApiRuntime(): AppApiRuntime? = runtime
    fun getRuntime(): AppApiRuntime? = runtime
    fun getJsApiRuntime(): AppApiRuntime? = runtime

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

    /** Nothing to parse ahead: the parameters are read on demand. */
    fun prepare() {}
    fun loadParams() {}

    fun setResultCallback(callback: ResultCallback?): ApiInvokeInfo {
        resultCallback = callback
        return this
    }

    /** Hands an answer on to the caller (listener APIs answer once per event). */
    fun callback(apiResult: ApiResult) {
        resultCallback?.onResult(apiResult)
    }

    override fun toString(): String = "ApiInvokeInfo(apiName=$name, params=${source.data})"

    class Builder private constructor(private val runtime: AppApiRuntime?, private val apiName: String, private val source: DataSource2) {
        private var resultCallback: ResultCallback? = null

        fun setResultCallback(callback: ResultCallback?): Builder {
            resultCallback = callback
            return this
        }

        fun build(): ApiInvokeInfo = ApiInvokeInfo(runtime, apiName, source).setResultCallback(resultCallback)

        /** Instance form of create, for callers that hold a factory. */
        class Factory {
            fun create(runtime: AppApiRuntime?, apiName: String, source: DataSource2): Builder = Builder.create(runtime, apiName, source)
            fun forApi(runtime: AppApiRuntime?, apiName: String, source: DataSource2): Builder = Builder.create(runtime, apiName, source)
        }

        companion object {
            @JvmField
            val factory = Factory()

            @JvmStatic
            fun create(runtime: AppApiRuntime?, apiName: String, source: DataSource2): Builder = Builder(runtime, apiName, source)
        }
    }

    class ApiErrorBuilderHolder {
        companion object {
            @JvmField
            val errorBuilder = Builder.Factory()

            @JvmStatic
            fun create(runtime: AppApiRuntime?, apiName: String, source: DataSource2): Builder = Builder.create(runtime, apiName, source)

            @JvmStatic
            fun buildResult(runtime: AppApiRuntime?, apiName: String, source: DataSource2): Builder = Builder.create(runtime, apiName, source)
        }
    }

    class ErrorBuilders {
        class ApiErrorBuilderHolder {
            companion object {
                @JvmStatic
                fun create(runtime: AppApiRuntime?, apiName: String, source: DataSource2): Builder = Builder.create(runtime, apiName, source)
            }
        }
    }
}
