/*
 * Checks the two parameters of a download-operation API call and, when both are valid, passes them
 * as an event to the request handler service before reporting success. The parser reads both
 * parameters in its constructor and records an error for any that fails. handleApi reports that
 * error and stops before it looks up any service.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import org.json.JSONException

abstract class DownloadOperationApiBase(
    context: ApiContext,
    apiInfo: ApiInfoEntity
) : BaseApiHandler2(context, apiInfo) {

    @Throws(JSONException::class)
    final override fun handleApi(entity: ApiCallInfo) {
        with(DownloadOperationParamParser(entity)) {
            // If both parameters fail, the operationType error is the one reported, because it is
            // assigned last.
            errorResult?.run {
                handleErrorResult(this)
                return
            }

            // The subclass instance must also be a SandboxApiTask, because the service registry is
            // read from it.
            val requestHandler = (this@DownloadOperationApiBase as SandboxApiTask)
                .serviceRegistry.getService2(AbstractRequestHandler::class.java)
            // These non-null assertions hold, since errorResult stays null only when both values
            // parsed.
            requestHandler.notifyEvent(downloadTaskId!!, operationType!!)
            handleSuccess()
        }
    }

    inner class DownloadOperationParamParser @Throws(JSONException::class) constructor(entity: ApiCallInfo) {
        var errorResult: ApiErrorEntity? = null
            private set
        val downloadTaskId: Int?
        val operationType: String?

        init {
            val api = entity.api
            // Asking for the boxed Integer type lets the is Int check tell a missing value apart
            // from one of the wrong type.
            val downloadTaskIdObj = entity.getParam("downloadTaskId", Int::class.javaObjectType)
            this.downloadTaskId = if (downloadTaskIdObj is Int) {
                downloadTaskIdObj
            } else {
                errorResult = if (downloadTaskIdObj == null) {
                    ApiErrors2.paramErrorFactory.missingParam(api, "downloadTaskId")
                } else {
                    ApiErrors2.paramErrorFactory.invalidParam(api, "downloadTaskId", "Integer")
                }
                null
            }

            val operationTypeObj = entity.getParam("operationType", String::class.java)
            this.operationType = if (operationTypeObj is String) {
                operationTypeObj
            } else {
                errorResult = if (operationTypeObj == null) {
                    ApiErrors2.paramErrorFactory.missingParam(api, "operationType")
                } else {
                    ApiErrors2.paramErrorFactory.invalidParam(api, "operationType", "String")
                }
                null
            }
        }
    }
}
