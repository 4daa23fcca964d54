/*
 * Registers an error callback on the FileTransferHandler service and reports whatever that handler
 * later signals through this API's callback. invoke sends no reply itself; a reply goes out only
 * when the handler calls one of the three callback methods. Each method maps its input
 * differently: onFailure sends error 21101 with errCode extra data, onError sends an
 * errCode/errMsg result, and onWarning goes to nativeExceptionResult.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult.ErrorCodes
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class ModalCallbackApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        AbstractErrorApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        // PatchProxy guard: if a patch is found through changeQuickRedirect, the call is
        // dispatched to it and the body is skipped; the callback methods below repeat this
        // pattern.
        if (PatchProxy.isSupport(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 6435, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 6435, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val transferHandler = getContext().getService(FileTransferHandler::class.java)
        transferHandler.setErrorCallback(object : FileTransferHandler.TransferErrorCallback {
            override fun onFailure(msg: String, errNo: Int) {
                if (PatchProxy.isSupport(arrayOf(msg, errNo), this, changeQuickRedirect, false, 6437, arrayOf(String::class.java, Integer.TYPE), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(msg, errNo), this, changeQuickRedirect, false, 6437, arrayOf(String::class.java, Integer.TYPE), Void.TYPE)
                    return
                }
                // JSONObject.put can throw JSONException. Any throwable in this block, including
                // one from building the error, is sent as a native exception result instead of
                // escaping the callback.
                try {
                    val json = JSONObject()
                    json.put("errCode", errNo)
                    // Example: onFailure("timeout", 3) sends code 21101 with message "timeout" and
                    // extra data {"errCode":3}; "%s".format passes msg through unchanged.
                    callbackData(ErrorCodes.ErrorBuilder.create(getApiName(), "%s".format(msg), 21101).setExtraData(JsonDataWrapper(json)).build())
                } catch (t: Throwable) {
                    callbackData(buildNativeExceptionResult(t))
                }
            }

            override fun onError(errNo: Int, errMsg: String) {
                if (PatchProxy.isSupport(arrayOf(errNo, errMsg), this, changeQuickRedirect, false, 6436, arrayOf(Integer.TYPE, String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(errNo, errMsg), this, changeQuickRedirect, false, 6436, arrayOf(Integer.TYPE, String::class.java), Void.TYPE)
                    return
                }
                // errNo and errMsg go into the result as given, with no code translation.
                callbackData((AbstractErrorApi.ErrorResultBuilder.create()).setErrCode(errNo).setErrMsg(errMsg).build())
            }

            override fun onWarning(msg: String) {
                if (PatchProxy.isSupport(arrayOf(msg), this, changeQuickRedirect, false, 6438, arrayOf(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(msg), this, changeQuickRedirect, false, 6438, arrayOf(String::class.java), Void.TYPE)
                    return
                }
                // A warning is not kept apart from failures here; msg is handed to
                // nativeExceptionResult, the same path OperateFileApiHandler uses for onFail.
                nativeExceptionResult(msg)
            }
        })
    }

    /**
     * Static hook read by the guards above; it starts as null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
