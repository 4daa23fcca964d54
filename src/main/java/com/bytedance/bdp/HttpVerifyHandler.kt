/*
 * Sends mini-app HTTP requests either directly or wrapped in a POST to a verification service, and
 * reports the answers through the caller's callback. onResponse picks the path from the verify
 * entity's stage and an is_verify header, builds the wrapper body if needed, and passes the task
 * to addRequest. addRequest records a holder per task id in pendingCallbacks, runs the request
 * asynchronously and, on response, delivers a result only if that holder is still registered.
 * onError with "abort" drops the holder, so a response that arrives later is ignored.
 */
package com.bytedance.bdp

import android.util.Base64
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestHeaders
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.LinkedHashMap
import java.util.HashMap

/**
 * OneCard 请求处理，需要验证时先转发到验证服务.
 */
class HttpVerifyHandler(context: ApiContext, private var verifyEntity: VerifyRequestEntity?) :
        HttpRequestService(context) {
    /**
     * Resolved on first use from BdpManager, so the network service is looked up only once a
     * request is actually sent.
     */
    private val requestService: NetworkService by lazy { BdpManager.getInst().getService(NetworkService::class.java) }

    /**
     * 等待验证的返回队列.
     * 用于匹配异步网络请求回调.
     */
    private val pendingCallbacks = HashMap<Int, RequestTaskHolder>()
    private val pendingRequests = HashMap<Int, HttpRequestConfig>()

    override fun applyHeaders(httpRequestTask: HttpRequestTask, resultHeader: MutableMap<String, String?>) {
        // do nothing
    }

    /**
     * Synchronous execution is refused, so requests of this handler run through onResponse and
     * finish asynchronously.
     */
    override fun performRequest(task: HttpRequestTask): HttpRequestResult {
        throw IllegalAccessException("not support")
    }

    override fun onResponse(task: HttpRequestTask, callback: HttpRequestCallback) {
        // Copied to a local so that the null check below smart-casts for the rest of the method.
        val verifyEntity = this.verifyEntity
        if (verifyEntity == null) {
            val result = HttpRequestResult(task.taskId)
            result.success = false
            result.message = "VerifyRequestEntity is empty, check meta template provider"
            callback?.onRequestFinished(result)
            return
        }
        // A header named is_verify whose value reads as true forces the verification path for
        // stages other than current, which would otherwise be sent directly.
        var isParsedFromHeader = false
        task.headers.headers.forEach {
            if (it.name == "is_verify") {
                if (it.value.toBoolean()) {
                    isParsedFromHeader = true
                }
            }
        }
        if (verifyEntity.pubStage != "current" && !isParsedFromHeader) {
            addRequest(task, callback)
        } else {
            // The original URL is required because it is forwarded as source_url. Without it the
            // callback gets a failure and nothing is sent.
            if (task.url.isNullOrEmpty()) {
                val result = HttpRequestResult(task.taskId)
                result.success = false
                result.message = "verify url is empty"
                callback?.onRequestFinished(result)
                return
            }
            val verifyStartTime = System.currentTimeMillis()
            OneCardEventReporter
                    .reportVerifyReqStart(verifyEntity.groupId, verifyEntity.cardID, verifyEntity.verifyUrl
                            ?: "", task.url)
            val taskData = task.data
            val sourceRawBuffer = taskData?.byteData
            val sourceRawData = taskData?.stringData
            // The original body is forwarded as base64 text. Byte data is preferred over string
            // data, and strings are first encoded with the platform default charset. With neither,
            // source_body is left out.
            val body: ByteArray? = if (sourceRawBuffer != null) {
                BdpLogger.d("OneCardApp", "addVerifyRequest: source raw buffer is $sourceRawBuffer")
                // 二进制数据进行 Base64 编码
                Base64.encode(sourceRawBuffer, Base64.DEFAULT)
            } else if (sourceRawData != null) {
                BdpLogger.d("OneCardApp", "addVerifyRequest: source raw data is $sourceRawData")
                Base64.encode(sourceRawData.toByteArray(Charset.defaultCharset()), Base64.DEFAULT)
            } else {
                BdpLogger.d("OneCardApp", "addVerifyRequest: origin body is null")
                null
            }
            val sourceHeader = JSONObject()
            try {
                // A failing put aborts the loop, so headers after it are missing from
                // source_headers while the request still goes out.
                task.headers.headers.forEach {
                    sourceHeader.put(it.name, it.value)
                }
            } catch (e: JSONException) {
                BdpLogger.e("OneCardApp", "build verify header fail due to json error: $e")
            } catch (e: Exception) {
                BdpLogger.e("OneCardApp", "build verify header fail due to  error: $e")
            }
            val httpRequestData = JSONObject()
            // The same applies here: an exception stops the remaining puts, so later fields are
            // missing but the wrapper request is still sent.
            try {
                httpRequestData.put("source_url", task.url)
                httpRequestData.put("source_method", task.method)
                httpRequestData.put("source_headers", sourceHeader)
                if (body != null) {
                    httpRequestData.put("source_body", String(body))
                }
                httpRequestData.put("group_id", verifyEntity.groupId)
                httpRequestData.put("card_id", verifyEntity.cardID)
            } catch (e: JSONException) {
                BdpLogger.e("OneCardApp", "build verify data fail due to json error: $e")
            } catch (e: Exception) {
                BdpLogger.e("OneCardApp", "build verify data fail due to error: $e")
            }

            val headerJson = JSONObject()
            headerJson.put("Content-Type", "application/json")
            // The wrapper keeps the original task id, so an abort for that id reaches the
            // verification request. The original response type is used to read the verify answer.
            val httpTask = HttpRequestTask(task.taskId, verifyEntity.verifyUrl
                    ?: "",
                    "POST",
                    task.responseType,
                    RequestHeaders(headerJson),
                    RequestData(httpRequestData.toString(), null),
                    task.extraParam)
            addRequest(httpTask, VerifiedRequestCallback(callback, verifyEntity, task, verifyStartTime))
        }
    }

    private fun addRequest(task: HttpRequestTask, callback: HttpRequestCallback?) {
        val taskHolder = RequestTaskHolder(task, callback)
        // A second request with the same id replaces the holder, so the identity check below then
        // drops the earlier request's response.
        pendingCallbacks[task.taskId] = taskHolder
        val headerMap = LinkedHashMap<String, String>()
        task.headers.headers.forEach {
            headerMap[it.name] = it.value
        }
        // 配置request
        val requestTask = HttpRequestConfig().setMethod(task.method)
                .setUrl(task.url)
                .setHeaders(headerMap)
        requestTask.setBody(task.data?.toBytes())
        requestService.executeAsync(apiContext.getApplicationContext(), requestTask, object : HttpCallback {
            override fun onResponse(httpResult: BdpResponse) {
                // This is a reference comparison: the response counts only if this exact holder is
                // still registered, so aborted or superseded requests deliver nothing.
                if (pendingCallbacks[task.taskId] !== taskHolder) return
                val callbackInner = HttpRequestResult(task.taskId)
                var readError: RuntimeException? = null
                // A "text" response is read as a string. Any other type is read as raw bytes, and
                // a RuntimeException while reading is kept rather than thrown.
                if (task.responseType == "text") {
                    val resultStr = httpResult.getBodyString()
                    callbackInner.data = RequestData(resultStr)
                } else {
                    // 以字节形式返回，读取失败时不设置数据
                    try {
                        val resultByte = httpResult.getRawData()
                        callbackInner.data = RequestData(resultByte)
                    } catch (e: RuntimeException) {
                        readError = e
                    }
                }
                callbackInner.statusCode = httpResult.getStatusCode()
                // A read failure marks the result failed even with a successful HTTP status, and
                // that exception takes precedence over the response's own error.
                callbackInner.success = httpResult.isSuccess() && readError == null
                callbackInner.header = RequestHeaders(httpResult.getHeaders())
                callbackInner.responseType = task.responseType
                callbackInner.failThrowable = readError ?: httpResult.getError()
                callback?.onRequestFinished(callbackInner)
                pendingRequests.remove(task.taskId)
                pendingCallbacks.remove(task.taskId)
            }
        })
    }

    override fun onError(i: Int, operateType: String) {
        when (operateType) {
            "abort" -> {
                // 找到返回队列中的RequestTaskHolder.
                val requestConfig = pendingRequests[i]
                pendingRequests.remove(i)
                val callback = pendingCallbacks[i]
                if (callback != null) {
                    // The caller receives onRequestAborted with the task that was registered,
                    // which for verified requests is the wrapper task.
                    callback.response?.onRequestAborted(callback.task)
                }
                pendingCallbacks.remove(i)
            }
        }
    }

}
