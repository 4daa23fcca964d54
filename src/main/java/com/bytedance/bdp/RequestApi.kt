/*
 * Sends an API call's JSON parameters to the context's RankService and turns the service's answer
 * into the API reply. A success string is wrapped as the result's value. A cancel becomes a fixed
 * "request fail" failure with code 21101, and a Throwable becomes a native exception result. The
 * reply comes from the callback, not from handleInvoke, and each of the four methods here first
 * defers to an installed Robust patch.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult.ErrorCodes
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RequestApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    AbstractResultApi(sandboxAppApiRuntime, apiInfoEntity) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Passes the call's data to the RankService service's handleResponse. It answers through one of three
     * callbacks: a result string, a request failure or a thrown error.
     */
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        // When a patch applies, the call's parameters are never sent to RankService.
        if (PatchProxy.isSupport(
                arrayOf<Any?>(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                5965,
                arrayOf(ApiInvokeInfo::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                5965,
                arrayOf(ApiInvokeInfo::class.java),
                Void.TYPE
            )
            return
        }

        // toJson turns the parsed parameters back into a JSON string, which is what handleResponse
        // takes.
        getContext().getService(RankService::class.java)
            .handleResponse(apiInvokeInfo.jsonParams().toJson(), object : RankCallback {
                // The patch check inside the callback passes the callback object as this but reads
                // the outer class's changeQuickRedirect.
                override fun onSuccess(result: String) {
                    if (PatchProxy.isSupport(
                            arrayOf(result),
                            this,
                            changeQuickRedirect,
                            false,
                            5966,
                            arrayOf<Class<*>>(String::class.java),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf(result),
                            this,
                            changeQuickRedirect,
                            false,
                            5966,
                            arrayOf<Class<*>>(String::class.java),
                            Void.TYPE
                        )
                        return
                    }
                    // Example: onSuccess("abc") replies with a result whose value is "abc"; the
                    // string is passed through without parsing.
                    callbackData(AbstractResultApi.ResultBuilder.obtain().setValue(result).toResult())
                }

                override fun onCancel() {
                    if (PatchProxy.isSupport(
                            arrayOfNulls<Any>(0),
                            this,
                            changeQuickRedirect,
                            false,
                            5967,
                            arrayOfNulls<Class<*>?>(0),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOfNulls<Any>(0),
                            this,
                            changeQuickRedirect,
                            false,
                            5967,
                            arrayOfNulls<Class<*>?>(0),
                            Void.TYPE
                        )
                        return
                    }
                    // A cancel is reported to the caller as a failure, not as an empty success.
                    // String.format with no arguments leaves "request fail" unchanged.
                    callbackData(
                        ErrorCodes.ErrorBuilder.createFail(
                            getApiName(),
                            String.format("request fail"),
                            21101
                        ).build()
                    )
                }

                override fun onFailure(e: Throwable) {
                    if (PatchProxy.isSupport(
                            arrayOf<Any?>(e),
                            this,
                            changeQuickRedirect,
                            false,
                            5968,
                            arrayOf(Throwable::class.java),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf<Any?>(e),
                            this,
                            changeQuickRedirect,
                            false,
                            5968,
                            arrayOf(Throwable::class.java),
                            Void.TYPE
                        )
                        return
                    }
                    // The error reply is built entirely from the Throwable, in the same way as the
                    // error path in GetSettingApi.
                    callbackData(buildNativeExceptionResult(e))
                }
            })
    }
}
