/*
 * Relays the result of an image pick from the media service to the ApiHost given at construction.
 * A successful list is wrapped with this callback and passed to TaskExecutor, and a failure code
 * maps to one of three host error calls.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.media.entity.BdpMediaEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ChooseImageCallback internal constructor(@JvmField internal val host: ApiHost) : AbstractMediaService.MediaCallback<List<BdpMediaEntity>> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onSuccess(result: List<BdpMediaEntity>?) {
        // When PatchProxy reports support for this call with changeQuickRedirect, accessDispatch
        // takes the call over and the body is skipped. Every method in these files opens this way.
        if (PatchProxy.isSupport(arrayOf<Any?>(result), this, changeQuickRedirect, false, 5146, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(result), this, changeQuickRedirect, false, 5146, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        // A null result makes the cast to List throw before any task is built.
        TaskExecutor.removeTask(DeferredListNotifier(this, result as List<*>))
    }

    override fun onFailed(errorNo: Int, errorMsg: String?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(errorNo, errorMsg), this, changeQuickRedirect, false, 5147, arrayOf<Class<*>>(Integer.TYPE, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(errorNo, errorMsg), this, changeQuickRedirect, false, 5147, arrayOf<Class<*>>(Integer.TYPE, String::class.java), Void.TYPE)
            return
        }
        // 3 and 7 are error codes reported by the media service
        when (errorNo) {
            // For example, errorNo 5 matches neither branch and reports an unknown chooseImage
            // error.
            3 -> host.fail(errorMsg)
            7 -> host.failWithoutMessage()
            else -> host.reportUnknownError("chooseImage")
        }
    }
}
