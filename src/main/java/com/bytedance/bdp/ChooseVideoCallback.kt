/*
 * Receives the outcome of a video selection and reports it through owner.outer. A non-empty result
 * list is wrapped in a ListFirstItemTask and passed to TaskExecutor.removeTask. An empty list and
 * every failure go through onFailed, which picks the outer callback by state code.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ChooseVideoCallback internal constructor(owner: ApiHost) : AppListService.ListCallback<List<String?>> {
    @JvmField
    internal val owner: ApiHost

    init {
        this.owner = owner
    }

    override fun onSuccess(result: List<String?>) {
        // When PatchProxy reports a patch for this method, the call is handed to it and the body
        // is skipped; onFailed is guarded the same way.
        if (PatchProxy.isSupport(arrayOf<Any>(result), this, changeQuickRedirect, false, 7079, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(result), this, changeQuickRedirect, false, 7079, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        val photoPaths = result as List<Any>
        // An empty list counts as a failure with state 3, so callbackFail receives "No valid
        // result".
        if (!photoPaths.isEmpty()) {
            TaskExecutor.removeTask(ListFirstItemTask(this, photoPaths))
        } else {
            onFailed(3, "No valid result")
        }
    }

    override fun onFailed(state: Int, errorMsg: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(state, errorMsg), this, changeQuickRedirect, false, 7080, arrayOf<Class<*>>(Int::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(state, errorMsg), this, changeQuickRedirect, false, 7080, arrayOf<Class<*>>(Int::class.java, String::class.java), Void.TYPE)
            return
        }
        // State 3 passes the message on and 7 sends the outer error entity as data. Any other
        // code, such as 5, becomes an unknown error tagged chooseVideo.
        if (state == 3) {
            owner.outer.callbackFail(errorMsg)
        } else if (state == 7) {
            owner.outer.callbackData(owner.outer.getErrorEntity())
        } else {
            owner.outer.callbackUnknownError("chooseVideo")
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
