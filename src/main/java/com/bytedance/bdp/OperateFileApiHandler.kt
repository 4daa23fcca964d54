/*
 * Hands the request to the AbstractAsyncCommand service and relays its outcome through a
 * FileCallback. On success, the JSONObject result is wrapped by CallbackParamBuilder and sent
 * back; on failure, the message goes to nativeExceptionResult. invoke replies nothing itself, so
 * the reply depends on the service calling one of the two callback methods.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class OperateFileApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        FileResultApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        // When PatchProxy reports a patch through changeQuickRedirect, the call is dispatched
        // there and the body is skipped; the callback methods use the same guard.
        if (PatchProxy.isSupport(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 6448, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 6448, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }

        getContext().getService(AbstractAsyncCommand::class.java).handle(object : FileCallback {
            override fun onSuccess(result: JSONObject) {
                if (PatchProxy.isSupport(arrayOf(result), this, changeQuickRedirect, false, 6449, arrayOf(JSONObject::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(result), this, changeQuickRedirect, false, 6449, arrayOf(JSONObject::class.java), Void.TYPE)
                    return
                }
                // The result object goes into the builder as received, with no fields checked or
                // added.
                callbackData(FileResultApiHandler.CallbackParamBuilder.create().setResult(result).build())
            }

            override fun onFail(extraMsg: String) {
                if (PatchProxy.isSupport(arrayOf(extraMsg), this, changeQuickRedirect, false, 6450, arrayOf(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(extraMsg), this, changeQuickRedirect, false, 6450, arrayOf(String::class.java), Void.TYPE)
                    return
                }
                // Only extraMsg describes the failure; no error code reaches the caller on this
                // path.
                nativeExceptionResult(extraMsg)
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
