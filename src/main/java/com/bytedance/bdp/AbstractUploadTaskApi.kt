/*
 * Handles an upload-task operation call. ParamParser reads and checks the uploadTaskId and
 * operationType arguments, and invoke then either finishes with the parser's error or passes both
 * values to the AbstractRequestHandler service and completes. invoke is final, so subclasses
 * cannot change this path. It also casts itself to OperateUploadTaskApi, so it only runs on
 * instances of that type.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class AbstractUploadTaskApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        // When PatchProxy reports a loaded patch for this method id, the call goes to the patch
        // and the body below is skipped.
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 4300, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 4300, arrayOf(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val paramParser = ParamParser(apiInvokeInfo)
        val error = paramParser.error
        if (error != null) {
            finish(error)
            return
        }
        // Both ids are non-null here, because the parser sets error whenever either argument is
        // missing or has the wrong type.
        val operateApi = this as OperateUploadTaskApi
        operateApi.getServiceRegistry()
            .getService(AbstractRequestHandler::class.java)
            .notifyError(paramParser.uploadTaskId!!, paramParser.operationType!!)
        operateApi.complete()
    }

    class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        var error: ApiResult? = null
            private set
        val operationType: String?
        val uploadTaskId: Int?

        init {
            val apiName = apiInvokeInfo.apiName
            // A null result counts as a missing argument, and any non-Int result is reported as
            // the wrong type.
            val param: Any? = apiInvokeInfo.getParam("uploadTaskId", Int::class.javaObjectType)
            var uploadTaskId: Int? = null
            if (param is Int) {
                uploadTaskId = param
            } else {
                error = if (param == null) {
                    ApiErrors.ErrorFactory.missingParam(apiName, "uploadTaskId")
                } else {
                    ApiErrors.ErrorFactory.wrongType(apiName, "uploadTaskId", "Integer")
                }
            }
            this.uploadTaskId = uploadTaskId
            val param2: Any? = apiInvokeInfo.getParam("operationType", String::class.java)
            var operationType: String? = null
            if (param2 is String) {
                operationType = param2
            } else {
                // This assignment overwrites an earlier uploadTaskId error, so when both arguments
                // are bad the reported error names operationType.
                error = if (param2 == null) {
                    ApiErrors.ErrorFactory.missingParam(apiName, "operationType")
                } else {
                    ApiErrors.ErrorFactory.wrongType(apiName, "operationType", "String")
                }
            }
            this.operationType = operationType
        }
    }
}
