/*
 * Answers an API call with a boolean status. The context's service registered under
 * FileTransferHandler is cast to FollowButtonService and asked for its status through a
 * BooleanCallback. A result becomes a result object holding the boolean; an error becomes a native
 * exception result built from the Throwable. handleInvoke and both callback methods first defer to
 * an installed Robust patch.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetSettingApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    BaseResultHandler(sandboxAppApiRuntime, apiInfoEntity) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(
                arrayOf(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                5931,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                5931,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java),
                Void.TYPE
            )
            return
        }

        val service = getContext().getService(FileTransferHandler::class.java)
        // The callback is built before the null check, but it is handed to the service only when
        // getStatus is called.
        val callback = object : BooleanCallback {
            override fun onError(e: Throwable) {
                if (PatchProxy.isSupport(
                        arrayOf<Any?>(e),
                        this,
                        changeQuickRedirect,
                        false,
                        5933,
                        arrayOf(Throwable::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any?>(e),
                        this,
                        changeQuickRedirect,
                        false,
                        5933,
                        arrayOf(Throwable::class.java),
                        Void.TYPE
                    )
                    return
                }
                // No partial result is sent for an error; the reply is built solely from the
                // Throwable.
                callbackData(buildNativeExceptionResult(e))
            }

            override fun onResult(aBoolean: Boolean) {
                // Robust passes a boolean argument as a byte
                if (PatchProxy.isSupport(
                        arrayOf<Any?>((if (aBoolean) 1 else 0).toByte()),
                        this,
                        changeQuickRedirect,
                        false,
                        5932,
                        arrayOf<Class<*>>(Boolean::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any?>((if (aBoolean) 1 else 0).toByte()),
                        this,
                        changeQuickRedirect,
                        false,
                        5932,
                        arrayOf<Class<*>>(Boolean::class.java),
                        Void.TYPE
                    )
                    return
                }
                // Example: onResult(true) replies with a result whose value is true.
                // onResult(false) replies the same way, so false is a normal answer and not a
                // failure.
                callbackData(
                    BaseResultHandler.ResultBuilder.create().setResult(aBoolean).build()
                )
            }
        }
        // A null service ends the call with a NullPointerException, so this method sends no reply
        // and registers no callback in that case.
        if (service as FollowButtonService? == null) {
            throw NullPointerException()
        }
        (service as FollowButtonService).getStatus(callback)
    }
}
