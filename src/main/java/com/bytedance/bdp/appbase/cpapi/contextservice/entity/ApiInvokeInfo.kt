package com.bytedance.bdp.appbase.cpapi.contextservice.entity

import com.bytedance.bdp.ApiRuntime
import com.bytedance.bdp.AppApiRuntime
import com.bytedance.bdp.ApiParamSource
import com.bytedance.bdp.EmptyDataStore
import com.bytedance.bdp.ParamMap2
import com.bytedance.bdp.SandboxAppApiRuntime
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.tt.miniapphost.AppbrandApplication

/**
 * One call of an API by name: the runtime it came from, its parameters and where its answer goes.
 */
open class ApiInvokeInfo protected constructor(
    private val appRuntime: AppApiRuntime?,
    name: String,
    private val source: ApiParamSource,
    callRuntime: ApiRuntime? = appRuntime
) : ApiCallInfo(callRuntime, name, source, null, null, false) {
    /** Receives the answer of the call (the JS side's callback). */
    fun interface ResultCallback {
        fun onResult(apiResult: ApiResult)
    }

    private var resultCallback: ResultCallback? = null

    /**
     * The JS side of the runtime the call came from, which the call's events are handed to: a card's
     * call hands them back to the card's runtime (its script), a mini app's to the running app's JS core
     * (JsBridge's). Services and context are the app runtime's.
     */
    private val jsRuntime = object : SandboxAppApiRuntime {
        override fun getAppContext(): ApiContext = appRuntime?.getAppContext() ?: runtimeOrNull()!!.getApiContext()

        override fun handleApiInvoke(apiInvokeInfo: ApiInvokeInfo): ContextServiceResult {
            val from = runtimeOrNull()
            if (from != null && from !is AppApiRuntime) from.execute(apiInvokeInfo)
            else AppbrandApplication.getInst().getJsBridge().getJSCoreApiRuntime().handleApiInvoke(apiInvokeInfo)
            return ContextServiceResult.SUCCESS
        }
    }

    override fun getRuntime(): AppApiRuntime = (appRuntime ?: runtimeOrNull()!!).let { jsRuntime }
    fun getApiRuntime(): AppApiRuntime = getRuntime()
    fun getJsApiRuntime(): AppApiRuntime = getRuntime()

    /** Nothing to parse ahead: the parameters are read on demand. */
    fun prepare() {}
    fun loadParams() {}

    fun setResultCallback(callback: ResultCallback?): ApiInvokeInfo {
        resultCallback = callback
        return this
    }

    /** Hands an answer on to the caller (listener APIs answer once per event). */
    override fun callback(apiResult: ApiErrorEntity) {
        resultCallback?.onResult(ApiResult.of(apiResult))
    }

    /** The call's parameters as text (for logs). */
    fun getParamsString(): String = source.data.toString()

    override fun toString(): String = "ApiInvokeInfo(apiName=$apiName, params=${source.data})"

    class Builder private constructor(private val runtime: AppApiRuntime?, private val apiName: String, private val source: ApiParamSource) {
        private var resultCallback: ResultCallback? = null

        fun setResultCallback(callback: ResultCallback?): Builder {
            resultCallback = callback
            return this
        }

        fun build(): ApiInvokeInfo = ApiInvokeInfo(runtime, apiName, source).setResultCallback(resultCallback)

        /** Instance form of create, for callers that hold a factory. */
        class Factory {
            fun create(runtime: AppApiRuntime?, apiName: String, source: ApiParamSource): Builder = Builder.create(runtime, apiName, source)
            fun forApi(runtime: AppApiRuntime?, apiName: String, source: ApiParamSource): Builder = Builder.create(runtime, apiName, source)
        }

        companion object {
            @JvmField
            val factory = Factory()

            @JvmStatic
            fun create(runtime: AppApiRuntime?, apiName: String, source: ApiParamSource): Builder = Builder(runtime, apiName, source)
        }
    }

    companion object {
        /**
         * The call itself, or a context call on runtime with its name and parameters that answers to it;
         * it keeps the runtime the call came from (runtimeOrNull), which its events go back through.
         */
        @JvmStatic
        fun of(runtime: AppApiRuntime?, info: ApiCallInfo): ApiInvokeInfo = info as? ApiInvokeInfo
            ?: ApiInvokeInfo(runtime, info.getApiName(), EmptyDataStore(info.getParams()), info.runtimeOrNull() ?: runtime)
                .setResultCallback { info.callback(it) }
    }

    class ApiErrorBuilderHolder {
        companion object {
            @JvmField
            val errorBuilder = Builder.Factory()

            @JvmStatic
            fun create(runtime: AppApiRuntime?, apiName: String, source: ApiParamSource): Builder = Builder.create(runtime, apiName, source)

            @JvmStatic
            fun buildResult(runtime: AppApiRuntime?, apiName: String, source: ApiParamSource): Builder = Builder.create(runtime, apiName, source)
        }
    }

    class ErrorBuilders {
        class ApiErrorBuilderHolder {
            companion object {
                @JvmStatic
                fun create(runtime: AppApiRuntime?, apiName: String, source: ApiParamSource): Builder = Builder.create(runtime, apiName, source)
            }
        }
    }
}
