/*
 * Checks the requestTaskId and operationType parameters of an API call and, when both are valid,
 * passes the pair to the runtime's HttpRequestService through onError before finishing the call.
 * invoke is final, so subclasses cannot change its order: parse with ParamParser, complete early
 * with its failure if there is one, otherwise call the service and then finishInvoke. It relies on
 * the concrete instance also being an OperateRequestTaskApiHandler.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class ParamApiHandler(appRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(appRuntime, apiInfoEntity) {

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {

        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 3858, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 3858, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        // ParamParser does all of its validation in its constructor, so failure can be read right
        // away.
        val paramParser = ParamParser(apiInvokeInfo)
        val failure = paramParser.failure
        if (failure != null) {
            complete(failure)
            return
        }

        // The operation itself is carried out by the concrete request-task handler
        val handler = this as OperateRequestTaskApiHandler
        val httpRequestService: HttpRequestService = handler.getRuntime().getService(HttpRequestService::class.java)
        // failure is null only when both fields were assigned, so the non-null assertions hold
        // here.
        httpRequestService.onError(paramParser.requestTaskId!!, paramParser.operationType!!)
        handler.finishInvoke()
    }

    class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val requestTaskId: Int?
        val operationType: String?
        var failure: ApiResult? = null
            private set

        init {

            val api = apiInvokeInfo.apiName
            // The boxed Integer class is requested; the checks below treat a null reply as missing
            // and any reply that is not an Int as the wrong type.
            val reqTask = apiInvokeInfo.getParam("requestTaskId", Int::class.javaObjectType)
            if (reqTask is Int) {
                this.requestTaskId = reqTask
            } else {
                // failure keeps only the last error: with requestTaskId missing and operationType
                // not a String, the operationType error overwrites this one.
                failure = if (reqTask == null) {
                    ApiErrors.ErrorFactory.missingParam(api, "requestTaskId")
                } else {
                    ApiErrors.ErrorFactory.invalidParam(api, "requestTaskId", "Integer")
                }
                this.requestTaskId = null
            }


            val op = apiInvokeInfo.getParam("operationType", String::class.java)
            if (op is String) {
                this.operationType = op
            } else {
                failure = if (op == null) {
                    ApiErrors.ErrorFactory.missingParam(api, "operationType")
                } else {
                    ApiErrors.ErrorFactory.invalidParam(api, "operationType", "String")
                }
                this.operationType = null
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
