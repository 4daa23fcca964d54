/*
 * Turns a raw server response string into an outcome for a RequestCallback. An empty response
 * gives SERVER_RESPONSE_NULL. A non-zero "error" field gives SERVER_ERROR with the server message.
 * A zero one gives onSuccess, carrying the parsed "data" object only when the callback is enabled.
 * Thrown errors and JSON parse failures go to onError.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.RequestUrlFactory.RequestCallback
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONException
import org.json.JSONObject

class OpenDataCallback(private val callback: RequestCallback) : Callback2.ResultIgnoringCallback<Any?>() {
    override fun onError(e: Throwable) {
        AppBrandLogger.e("OpenDataUtil", "onFail ", e)
        callback.onError(e)
    }

    override fun onResult(result: Any?) {
        val requestResult = result as String?
        if (TextUtils.isEmpty(requestResult)) {
            AppBrandLogger.e("OpenDataUtil", "request result is null")
            callback.onResult(ApiErrorCode.SERVER_RESPONSE_NULL, "requestResult is null")
            return
        }
        try {
            val root = JSONObject(requestResult)
            // A missing "error" field defaults to -1, so such a response is treated as a server
            // failure.
            val error = root.optInt("error", -1)
            if (error != 0) {
                AppBrandLogger.e("OpenDataUtil", "errorCode == ", error)
                // errorCode 不为0认为服务端请求失败，返回错误信息
                val message = String.format("%s errorCode = %s", root.optString("message"), error)
                callback.onResult(ApiErrorCode.SERVER_ERROR, message)
                return
            }
            // errorCode 为0的时候认为请求服务端成功，如果有需要解析data则进行解析
            if (callback.isEnabled()) {
                val rawData = root.optString("data")
                // A missing "data" field yields an empty string, which makes the JSONObject
                // constructor throw and lands in onError.
                val openDataObject = JSONObject(rawData)
                callback.onSuccess(openDataObject)
            } else {
                callback.onSuccess(null)
            }
        } catch (error: JSONException) {
            AppBrandLogger.e("OpenDataUtil", "onFail ", error)
            callback.onError(error)
        }
    }
}
