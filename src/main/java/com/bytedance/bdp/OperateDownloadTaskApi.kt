/*
 * Forwards a download-task operation to the context's AbstractRequestHandler. handleApi validates
 * downloadTaskId and operationType with OperateDownloadTaskParamParser and sends any parse error
 * straight to callback. Otherwise it casts itself to OperateDownloadTaskApiImpl, calls notifyEvent
 * with both values and reports success with callbackOk.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class OperateDownloadTaskApi(sandboxAppApiRuntime: SandboxAppApiRuntime?, apiInfo: ApiInfoEntity?) : ApiHandlerBase(sandboxAppApiRuntime, apiInfo) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override final fun handleApi(invokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf(invokeInfo), this, changeQuickRedirect, false, 8210,
                        arrayOf(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(invokeInfo), this, changeQuickRedirect, false, 8210,
                    arrayOf(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val param = OperateDownloadTaskParamParser(invokeInfo)
        if (param.result != null) {
            callback(param.result!!)
            return
        }
        (this as OperateDownloadTaskApiImpl).run {
            val downloadService = getContext().getService(AbstractRequestHandler::class.java)
            // Both values are non-null here, because the parser records a result whenever either
            // one is null, and that case has already returned above.
            downloadService.notifyEvent(param.downloadTaskId!!, param.operationType!!)
            callbackOk()
        }
    }

    /**
     * Checks presence and type only, so any Integer task id and any operationType string pass. A
     * later error overwrites an earlier one, so when both fields fail, the operationType error is
     * the one reported.
     */
    class OperateDownloadTaskParamParser(invokeInfo: ApiInvokeInfo?) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        var result: ApiResult? = null
            private set
        @JvmField
        val operationType: String?
        @JvmField
        val downloadTaskId: Int?

        init {
            val api = invokeInfo!!.apiName
            val obj = invokeInfo.getParam("downloadTaskId", Int::class.javaObjectType)
            downloadTaskId = if (obj is Int) {
                obj
            } else {
                // A non-null value that is not an Int gets a paramTypeError naming Integer, and a
                // null one gets paramMissing.
                result = if (obj == null) ErrorFactory.paramMissing(api, "downloadTaskId") else ErrorFactory.paramTypeError(api, "downloadTaskId", "Integer")
                null
            }
            val obj2 = invokeInfo.getParam("operationType", String::class.java)
            operationType = if (obj2 is String) {
                obj2
            } else {
                result = if (obj2 == null) ErrorFactory.paramMissing(api, "operationType") else ErrorFactory.paramTypeError(api, "operationType", "String")
                null
            }
        }
    }
}
