/*
 * Wraps an HttpRequestCallback to validate a verify-service reply before forwarding it, and
 * reports each outcome to OneCardEventReporter. onRequestFinished checks transport success, then
 * the body, then the JSON err_no and the type of data. It rewrites success, data and message on
 * the same result object before passing it to origin. Failure codes are -4 for transport, -2 for
 * an empty body and -1 for a parse error, or otherwise the server's err_no.
 */
package com.bytedance.bdp

import android.util.Base64
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import org.json.JSONObject

class VerifiedRequestCallback internal constructor(val origin: HttpRequestCallback?,
                                                 val requestInfo: VerifyRequestEntity,
                                                 val requestTask: HttpRequestTask,
                                                 val startTime: Long): HttpRequestCallback {

    override fun onRequestFinished(result: HttpRequestResult) {
        val groupId = requestInfo.groupId
        val cardId = requestInfo.cardID
        val verifyUrl = requestInfo.verifyUrl ?: ""
        val realUrl = requestTask.url
        if (!result.success) {
            origin?.onRequestFinished(result)
            OneCardEventReporter.instance.reportVerifyReqFail(groupId, cardId, verifyUrl, realUrl,
                "[${result.statusCode}] verify service fail: ${result.message}",
                -4
            )
            return
        }
        // A successful response with no string body is turned into a failure before forwarding.
        val data: String? = result.data?.stringData
        if (data == null) {
            result.success = false
            origin?.onRequestFinished(result)
            OneCardEventReporter.instance.reportVerifyReqFail(groupId, cardId, verifyUrl, realUrl, "http body is empty",
                -2
            )
            return
        }
        try {
            val jsonObject = JSONObject(data)
            // A reply without err_no counts as -3, which fails the errNo == 0 test and is reported
            // with that code.
            val errNo = jsonObject.optInt("err_no", -3)
            val message = jsonObject.optString("message")
            val dataObject = jsonObject.opt("data")
            if (errNo == 0) {
                // On success the data field decides what is forwarded: absent gives an empty
                // RequestData, an object is forwarded as its JSON text, and a string is
                // Base64-decoded and read as UTF-8.
                when (dataObject) {
                    null -> {
                        result.success = true
                        result.data = RequestData(null, null)
                        origin?.onRequestFinished(result)
                        // Elapsed time is measured from the startTime given at construction; only
                        // success reports carry it.
                        OneCardEventReporter.instance.reportVerifyReqSuccess(groupId, cardId, verifyUrl, realUrl, System.currentTimeMillis() - startTime)
                        return
                    }
                    is JSONObject -> {
                        result.success = true
                        result.data = RequestData(dataObject.toString())
                        origin?.onRequestFinished(result)
                        OneCardEventReporter.instance.reportVerifyReqSuccess(groupId, cardId, verifyUrl, realUrl, System.currentTimeMillis() - startTime)
                        return
                    }
                    is String -> {
                        // Invalid Base64 makes decode throw, which the catch below reports with
                        // code -1.
                        val decoded = Base64.decode(dataObject, Base64.DEFAULT)
                        result.success = true
                        result.data = RequestData(decoded.toString(Charsets.UTF_8))
                        origin?.onRequestFinished(result)
                        OneCardEventReporter.instance.reportVerifyReqSuccess(groupId, cardId, verifyUrl, realUrl, System.currentTimeMillis() - startTime)
                        return
                    }
                    else -> {
                        // Any other data type, such as a number or an array, fails; the server
                        // message is used if non-empty, otherwise the type name.
                        val failMessage = message.ifEmpty { "base64Data type unknown: ${dataObject::class.java.simpleName}" }
                        result.message = failMessage
                        OneCardEventReporter.instance.reportVerifyReqFail(groupId, cardId, verifyUrl, realUrl, failMessage, errNo)
                    }
                }
            } else {
                result.message = message
                OneCardEventReporter.instance.reportVerifyReqFail(groupId, cardId, verifyUrl, realUrl, message, errNo)
            }
        } catch (e: Exception) {
            // The caller sees a generic message while the report carries the exception text.
            result.message = "Verify Service Unknown Error"
            OneCardEventReporter.instance.reportVerifyReqFail(groupId, cardId, verifyUrl, realUrl, e.message ?: "Exception caused when parse the data", -1)
        }
        // Every path that did not return above lands here and forwards the result as a failure.
        result.success = false
        origin?.onRequestFinished(result)
    }

    /**
     * Aborts are passed through unchanged with no report.
     */
    override fun onRequestAborted(requestTask: HttpRequestTask) {
        origin?.onRequestAborted(requestTask)
    }
}
