/*
 * Abstract error-reporting API whose three operations all answer through ErrorCallback, with
 * either a JSONObject result or an optional code and message. JsRuntimeError holds a script
 * error's fields plus its source JSONObject.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

import org.json.JSONObject

abstract class ErrorReportApi(context: ApiContext) : ApiBase<ApiContext>(context) {
    abstract fun handleError(level: Int?, async: Boolean, callback: ErrorCallback)
    abstract fun reportError(message: String, callback: ErrorCallback)
    abstract fun reportWarning(message: String, callback: ErrorCallback)

    data class JsRuntimeError(
        val message: String?,
        val stack: String?,
        val errorType: String?,
        val extend: String?,
        val originParam: JSONObject) {
        override fun toString(): String {
            return "JsRuntimeError(message=$message, stack=$stack, errorType=$errorType, extend=$extend, originParam=$originParam)"
        }
    }

    interface ErrorCallback {
        fun onResult(result: JSONObject)
        /**
         * Both arguments are nullable, so an error may arrive without a code or message.
         */
        fun onError(error_code: Int?, error_msg: String?)
    }
}
