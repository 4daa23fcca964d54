/*
 * Exposes a single Lynx-callable invoke method that runs named APIs through the BDLynxApiContext
 * service registry. Each call is wrapped as an ApiCallInfo on mLynxApiRuntime, whose execute
 * forwards the API name and params back to Lynx as an event. The call itself is run by
 * mApiRuntime, which is built lazily from the registry's BaseCpApi service and hooked to
 * ApiInvokeHandler. Synchronous results are returned as a string, while asynchronous ones arrive
 * later through CallbackApiListener on the JS callback.
 */
package com.bytedance.bdp.bdlynxapi

import com.bytedance.bdp.ApiCallbackListener
import com.bytedance.bdp.ApiRuntime
import com.bytedance.bdp.AsyncExecutor
import com.bytedance.bdp.AsyncExecutorService
import com.bytedance.bdp.BaseCpApi
import com.bytedance.bdp.ReadableJsonParser
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.lynx.jsbridge.LynxContextModule
import com.lynx.jsbridge.LynxMethod
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.k

class BDLynxModule : LynxContextModule {
    val lynxContext: k

    var param: Any

    private val mLynxApiRuntime: ApiRuntime

    internal val bdLynxApiContext: BDLynxApiContext

    /**
     * Creates a fresh context when Lynx builds the module with only its context.
     */
    constructor(lynxContext: k) : this(lynxContext, BDLynxApiContext())

    constructor(lynxContext: k, param: Any) : super(lynxContext) {
        this.lynxContext = lynxContext
        this.param = param
        // param must be a BDLynxApiContext, otherwise the cast throws ClassCastException during
        // construction.
        val context = param as BDLynxApiContext
        context.lynxContext = lynxContext
        this.bdLynxApiContext = context
        this.mLynxApiRuntime = object : ApiRuntime {
            override fun getApiContext(): ApiContext {
                return bdLynxApiContext
            }

            // Sends the name and the params string through sendEventToLynx with its default module
            // and function names, and always reports SUCCESS without waiting for any reply.
            override fun execute(apiInvokeInfo: ApiCallInfo): ApiServiceResult {
                val modules = ArrayList<Any?>()
                modules.add(apiInvokeInfo.apiName)
                modules.add(apiInvokeInfo.params.toString())
                BDLynxApiContext.sendEventToLynx(bdLynxApiContext, params = modules)
                return ApiServiceResult.SUCCESS
            }
        }
    }

    /**
     * Built on first use, which means the registry's BaseCpApi service must be registered by the
     * first invoke. The ApiInvokeHandler it installs sends every lookup to
     * bdLynxApiContext.resolveApi.
     */
    private val mApiRuntime by lazy {
        val cpApi = bdLynxApiContext.getService2(BaseCpApi::class.java)
        val apiRuntime = cpApi.createResult()
        cpApi.handleRequest(ApiInvokeHandler(
                this@BDLynxModule, apiRuntime))
        apiRuntime
    }

    @LynxMethod
    fun invoke(apiName: String, apiParams: ReadableMap?, callback: Callback?): String {
        BdpLogger.i(TAG, "invoke apiName: $apiName, params: $apiParams")
        // The request is marked non-async, but it still gets an executor and listener, so a
        // handler can deliver its result later through the callback.
        val apiReq = ApiCallInfo.Builder.factory
                .create(mLynxApiRuntime, apiName, ReadableJsonParser(apiParams))
                .setExecutor(AsyncRunnableExecutor(), CallbackApiListener(callback))
                .setAsync(false)
                .build()

        val resultInfo = mApiRuntime.execute(apiReq)

        // A success with null data means the result will come through the callback, so an empty
        // string is returned now.
        if (resultInfo.isSuccess) {
            val data = resultInfo.data
            if (data == null) {
                BdpLogger.d(TAG, "ApiService handle asyncEvent:", apiName)
                return EMPTY
            }

            BdpLogger.d(TAG, "ApiService handle syncEvent:", apiName, "result:", data.result.toString())
            return data.toString()
        }

        BdpLogger.e(TAG, "no exist api apiName: $apiName, params: $apiParams")
        // An unknown or failed API is reported as a serialized error entity with code 0 instead of
        // an exception.
        return ApiErrorEntity.Builder.factory.create(apiName, "no exist api", 0).build().toString()

    }

    /**
     * 用于触发异步事件的 listener
     */
    class CallbackApiListener(private val callback: Callback?) : ApiCallbackListener {

        override fun onApiResult(apiCallbackData: ApiErrorEntity) {
            BdpLogger.d(TAG, "ApiService handle asyncEvent result:", apiCallbackData.result.toString())
            // A null callback drops the result silently.
            callback?.invoke(apiCallbackData.toString())
        }
    }

    /**
     * 用于执行异步事件的 executor
     */
    class AsyncRunnableExecutor : AsyncExecutor {
        override fun post(runnable: Runnable) {
            // Looks up the shared executor service on every post rather than caching it.
            BdpManager.getInst()
                    .getService(AsyncExecutorService::class.java)
                    .post(runnable)
        }
    }

    companion object {
        const val NAME = "BDLynxModule"
        const val TAG = NAME
        const val EMPTY = ""
    }
}
