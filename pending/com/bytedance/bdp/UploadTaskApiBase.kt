/*
 * Validates the uploadTaskId and operationType parameters of an upload-task call. When both are
 * present with the right types, it passes them to the AbstractRequestHandler service's notifyError
 * and then reports success. UploadTaskParamParser does the checks in its init block and keeps a
 * single error. operateUploadTask builds the parser and returns that error to the caller if one is
 * set; otherwise it forwards the two values.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException

abstract class UploadTaskApiBase(h: ApiContext, b: ApiInfo) : ProtocolApiHandler(h, b) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each parameter is accepted only when getParam yields the expected type; null becomes a
     * missing-parameter error and any other value becomes a type error. The operationType check
     * runs last and overwrites error, so when both parameters are bad, the operationType error is
     * the one kept.
     */
    class UploadTaskParamParser(apiCallInfo: ApiCallInfo) {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        @JvmField
        val uploadTaskId: Int?
        @JvmField
        val operationType: String?
        internal var error: ApiErrorEntity? = null

        init {
            val apiName: String = apiCallInfo.getApiName()
            val uploadTaskIdObj: Any? = apiCallInfo.getParam("uploadTaskId", Int::class.javaObjectType)
            if (uploadTaskIdObj is Int) {
                uploadTaskId = uploadTaskIdObj
            } else {
                error = if (uploadTaskIdObj == null) {
                    ParamErrorFactory.buildParamMissing(apiName, "uploadTaskId")
                } else {
                    ParamErrorFactory.buildParamTypeError(apiName, "uploadTaskId", "Integer")
                }
                uploadTaskId = null
            }
            val operationTypeObj: Any? = apiCallInfo.getParam("operationType", String::class.java)
            if (operationTypeObj is String) {
                operationType = operationTypeObj
            } else {
                error = if (operationTypeObj == null) {
                    ParamErrorFactory.buildParamMissing(apiName, "operationType")
                } else {
                    ParamErrorFactory.buildParamTypeError(apiName, "operationType", "String")
                }
                operationType = null
            }
        }
    }

    @Throws(JSONException::class)
    final override fun operateUploadTask(apiCallInfo: ApiCallInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiCallInfo), this, changeQuickRedirect, false, 7208, arrayOf<Class<*>>(ApiCallInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiCallInfo), this, changeQuickRedirect, false, 7208, arrayOf<Class<*>>(ApiCallInfo::class.java), Void.TYPE)
            return
        }
        // error stays null only when both fields were assigned, so the non-null assertions further
        // down cannot fail on that path.
        val parser = UploadTaskParamParser(apiCallInfo)
        val error = parser.error
        if (error != null) {
            callbackError(error)
            return
        }
        // Precondition: the concrete subclass must be an OperateUploadTaskApi, or this cast throws
        // ClassCastException before anything is forwarded.
        val operateApi = this as OperateUploadTaskApi
        operateApi.getApiContext().getService(AbstractRequestHandler::class.java).notifyError(parser.uploadTaskId!!, parser.operationType!!)
        operateApi.callbackOk()
    }
}
