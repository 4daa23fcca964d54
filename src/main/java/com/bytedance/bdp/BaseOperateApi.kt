/*
 * Handles an API call that names a request task and an operation. The parser validates both
 * parameters first. Only when both are valid is the call forwarded through the request service's
 * onError and answered with callbackOk.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

/**
 * Reads requestTaskId and operationType from the call and hands them to [HttpRequestService].
 */
abstract class BaseOperateApi(
  apiContext: ApiRuntime,
  apiInfo: ApiInfoEntity
) : BaseApiHandler2(apiContext, apiInfo) {


  final override fun onInvoke(apiCallInfo: ApiCallInfo) {
    val paramParser = ParamParser(apiCallInfo)
    // On a parse error the call is answered with that error alone, and nothing is forwarded.
    paramParser.parseError?.let {
      reportError(it)
      return
    }
    // Subclasses must be ProxyApi, or this cast throws ClassCastException.
    val api = this as ProxyApi
    api.getContext().getService(
      HttpRequestService::class.java
    ).onError(
      paramParser.requestTaskId!!,
      paramParser.operationType!!
    )
    api.callbackOk()
  }

  class ParamParser(apiCallInfo: ApiCallInfo) {
    val operationType: String?
    val requestTaskId: Int?
    var parseError: ApiErrorEntity? = null
      private set

    init {

      val name = apiCallInfo.getApiName()
      val any1 = apiCallInfo.getParam("requestTaskId", Int::class.javaObjectType)
      if (any1 is Int) {
        this.requestTaskId = any1
      } else {
        // A null result is reported as a missing parameter, and any other non-Int value as a type
        // error.
        parseError = if (any1 == null) {
          ApiErrors.Params.missing(name, "requestTaskId")
        } else {
          ApiErrors.Params.typeError(name, "requestTaskId", "Integer")
        }
        this.requestTaskId = null
      }
      // This runs even when requestTaskId failed. With both parameters bad, parseError ends up
      // holding the operationType error, e.g. a missing operationType replaces a wrong-typed
      // requestTaskId.
      val any2 = apiCallInfo.getParam("operationType", String::class.java)
      if (any2 is String) {
        this.operationType = any2
      } else {
        parseError = if (any2 == null) {
          ApiErrors.Params.missing(name, "operationType")
        } else {
          ApiErrors.Params.typeError(name, "operationType", "String")
        }
        this.operationType = null
      }
    }
  }
}
