/*
 * Handles an API call by asking the context's EventHandler service to unsubscribe, and passes a
 * callback that turns the outcome into the API's reply. On success the reply is callbackOk(); on
 * failure it is nativeExceptionResult with the failure's extra message. Either way, the reply is
 * sent from the callback and not from handleInvoke. Each method here, including both callback
 * methods, first checks for an installed Robust patch; if one applies, the call goes to the patch
 * and the method's own body is skipped.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AwaitReadyApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    BaseApi(sandboxAppApiRuntime, apiInfoEntity) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        // The same argument array and parameter types go to isSupport and accessDispatch. If a
        // patch covers this method, it receives the ApiInvokeInfo and no unsubscribe is requested.
        if (PatchProxy.isSupport(
                arrayOf<Any?>(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                5956,
                arrayOf(ApiInvokeInfo::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                5956,
                arrayOf(ApiInvokeInfo::class.java),
                Void.TYPE
            )
            return
        }

        // The EventHandler service does the unsubscribing; this method only starts it and hands
        // over the callback that sends the reply.
        getContext().getService(EventHandler::class.java)
            .unsubscribe(object : ActionCallback {
                override fun onSuccess() {
                    // Inside the anonymous callback, this is the callback object, while
                    // changeQuickRedirect still resolves to the outer class's companion field.
                    if (PatchProxy.isSupport(
                            arrayOfNulls<Any>(0),
                            this,
                            changeQuickRedirect,
                            false,
                            5957,
                            arrayOfNulls<Class<*>?>(0),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOfNulls<Any>(0),
                            this,
                            changeQuickRedirect,
                            false,
                            5957,
                            arrayOfNulls<Class<*>?>(0),
                            Void.TYPE
                        )
                        return
                    }
                    callbackOk()
                }

                override fun onFailed(errorCode: Int, extraMsg: String) {
                    if (PatchProxy.isSupport(
                            arrayOf(errorCode, extraMsg),
                            this,
                            changeQuickRedirect,
                            false,
                            5958,
                            arrayOf<Class<*>>(Integer.TYPE, String::class.java),
                            Void.TYPE
                        )
                    ) {
                        PatchProxy.accessDispatch(
                            arrayOf(errorCode, extraMsg),
                            this,
                            changeQuickRedirect,
                            false,
                            5958,
                            arrayOf<Class<*>>(Integer.TYPE, String::class.java),
                            Void.TYPE
                        )
                        return
                    }
                    // Only extraMsg reaches the reply; errorCode is ignored here.
                    nativeExceptionResult(extraMsg)
                }
            })
    }
}
