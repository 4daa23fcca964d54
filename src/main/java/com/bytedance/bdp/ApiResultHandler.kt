/*
 * Abstract result handler bound to one API handler. A failed BaseOperateResult is forwarded as a
 * failed API callback carrying its fullMessage, and subclasses add the rest. The PatchProxy check
 * lets an installed Robust patch replace onFailure.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class ApiResultHandler(private val apiHandler: ApiHandlerBase) : BaseOperateResultHandler() {
    override fun onFailure(operateResult: BaseOperateResult) {
        if (PatchProxy.isSupport(arrayOf<Any>(operateResult), this, changeQuickRedirect, false, 6669, arrayOf<Class<*>>(BaseOperateResult::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(operateResult), this, changeQuickRedirect, false, 6669, arrayOf<Class<*>>(BaseOperateResult::class.java), Void.TYPE)
        } else {
            apiHandler.callbackFail(operateResult.fullMessage)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
