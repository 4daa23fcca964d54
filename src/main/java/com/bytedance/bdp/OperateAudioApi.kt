/*
 * Acts as its own command callback for audio operations, turning success into an ok reply and each
 * failure into one of three error replies chosen by errorType.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class OperateAudioApi(appApiRuntime: SandboxAppApiRuntime, apiEntity: ApiInfoEntity) :
    BaseAudioOperateApi(appApiRuntime, apiEntity), AbstractCommandHandler.ActionCallback {

    /**
     * Called when the command finishes without error.
     */
    override fun onSuccess() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 3211, emptyArray<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 3211, emptyArray<Class<*>>(), Void.TYPE)
            return
        }
        callbackOk()
    }

    override fun onFailed(errorType: Int, errorMsg: String) {
        if (PatchProxy.isSupport(arrayOf(errorType, errorMsg), this, changeQuickRedirect, false, 3212, arrayOf(Int::class.javaPrimitiveType, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(errorType, errorMsg), this, changeQuickRedirect, false, 3212, arrayOf(Int::class.javaPrimitiveType, String::class.java), Void.TYPE)
            return
        }
        // 2 reports errorMsg as a plain failure, 1 reports permission denied, and any other value,
        // such as 0 or 3, gives an unknown error tagged operateAudio; in the last two cases
        // errorMsg is discarded.
        if (errorType == 2) {
            callbackFail(errorMsg)
        } else if (errorType == 1) {
            callbackResult(buildPermissionDeniedResult())
        } else {
            callbackUnknownError("operateAudio")
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
