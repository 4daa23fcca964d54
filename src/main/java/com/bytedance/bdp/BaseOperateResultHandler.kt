/*
 * Sends an operation result to one of two abstract callbacks: dispatchResult reads isOk and calls
 * onSuccess with no data, or onFailure with the whole result so the subclass can see why it
 * failed.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class BaseOperateResultHandler {
    abstract fun onFailure(result: BaseOperateResult)

    abstract fun onSuccess()

    open fun dispatchResult(operateResult: BaseOperateResult) {
        if (PatchProxy.isSupport(arrayOf<Any?>(operateResult), this, changeQuickRedirect, false, 7160, arrayOf<Class<*>>(BaseOperateResult::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(operateResult), this, changeQuickRedirect, false, 7160, arrayOf<Class<*>>(BaseOperateResult::class.java), Void.TYPE)
            return
        }
        if (operateResult.isOk) {
            onSuccess()
        } else {
            onFailure(operateResult)
        }
    }

    /**
     * changeQuickRedirect stays null until a patch is installed, and while it is null the
     * PatchProxy check in dispatchResult falls through to the normal body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
