/*
 * Gives TypedOperateResultHandler a fallback. When a subclass leaves an OperateResult unhandled,
 * the ApiErrors2 passed at construction builds an API result from it and sends that result back as
 * the callback, so no result goes unanswered.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class OperateResultHandler<T, E : Enum<E>>(private val apiHandler: ApiErrors2) : TypedOperateResultHandler<T, E>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onUnhandled(operateResult: OperateResult<T, E>) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(operateResult),
                this,
                changeQuickRedirect,
                false,
                5976,
                arrayOf<Class<*>>(OperateResult::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(operateResult),
                this,
                changeQuickRedirect,
                false,
                5976,
                arrayOf<Class<*>>(OperateResult::class.java),
                Void.TYPE
            )
            return
        }
        // buildResult runs before callbackResult, so the callback always receives the converted
        // result, never the raw OperateResult.
        apiHandler.callbackResult(apiHandler.buildResult(operateResult))
    }
}
