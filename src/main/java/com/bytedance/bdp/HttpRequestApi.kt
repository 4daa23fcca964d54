/*
 * Runs mini-app HTTP requests asynchronously through a NetworkService taken from BdpManager,
 * tracking each in-flight request in two maps keyed by task id. Starting a request registers the
 * task and its callback, builds a request config and runs it. The async response is converted into
 * an HttpRequestResult and both entries are then removed. An abort removes the entries early and
 * notifies the callback, so a response that arrives later finds no holder and is dropped. The
 * synchronous performRequest path is not supported and throws.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestHeaders
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import com.bytedance.bdp.bdpbase.manager.BdpManager
import java.util.HashMap

class HttpRequestApi(runContext: ApiContext) : HttpRequestService(runContext) {
    /**
     * Resolved on the first request, not at construction.
     */
    private val requestService: NetworkService by lazy {
        BdpManager.getInst().getService(NetworkService::class.java)
    }
    private val bdpRequests = HashMap<Int, HttpRequestConfig>()
    /**
     * Holds the task with its callback, so that both abort handling and the response check can
     * find them by task id.
     */
    private val callbacks = HashMap<Int, HttpTaskHolder>()

    override fun performRequest(task: HttpRequestTask): HttpRequestResult {
        throw RuntimeException("not support")
    }

    /**
     * Only the "abort" operation is acted on; any other operateType is ignored.
     */
    override fun onError(taskId: Int, operateType: String) {
        when (operateType) {
            "abort" -> {
                val httpRequestConfig = bdpRequests[taskId]
                bdpRequests.remove(taskId)
                val holder = callbacks[taskId]
                if (holder != null) {
                    holder.callback?.onRequestAborted(holder.task)
                }
                callbacks.remove(taskId)
            }
        }
    }

    override fun applyHeaders(task: HttpRequestTask, resultHeader: MutableMap<String, String?>) {
    }

    override fun onResponse(task: HttpRequestTask, callback: HttpRequestCallback) {
        // Registered before the request starts so that an abort arriving during the request can
        // find and notify the callback.
        callbacks[task.taskId] = HttpTaskHolder(task, callback)
        val map = mutableMapOf<String, String>()
        // Headers are flattened into a map, so for a repeated header name the last value wins.
        task.headers.headers.forEach {
            map[it.name] = it.value
        }
        val httpRequestConfig = HttpRequestConfig()
            .setMethod(task.method)
            .setUrl(task.url)
            .setHeaders(map)
        // The body is null when the task carries no data.
        httpRequestConfig.setBody(task.data?.toBytes())
        bdpRequests[task.taskId] = httpRequestConfig
        requestService.executeAsync(apiContext.applicationContext, httpRequestConfig, object : HttpCallback {
            override fun onResponse(response: BdpResponse) {
                // Identity check drops the response when the task was aborted (holder removed) or
                // its id now belongs to a different task.
                if (callbacks[task.taskId]?.task !== task) return
                val httpRequestResult = HttpRequestResult(task.taskId)
                var readError: Throwable? = null
                // The "text" type reads bodyString, and every other type reads rawData. A
                // RuntimeException there leaves data unset and delivers the result as failed.
                if (task.responseType == "text") {
                    val str = response.bodyString
                    httpRequestResult.data = RequestData(str)
                } else {
                    try {
                        val bs = response.rawData
                        httpRequestResult.data = RequestData(bs)
                    } catch (e: RuntimeException) {
                        readError = e
                    }
                }

                httpRequestResult.statusCode = response.statusCode
                // Example: a 200 response whose rawData read throws gives success false, with the
                // read exception as failThrowable.
                httpRequestResult.success = response.isSuccess && readError == null
                httpRequestResult.header = RequestHeaders(response.headers)
                httpRequestResult.responseType = task.responseType
                // A body read error takes precedence over any error reported by the response
                // itself.
                httpRequestResult.failThrowable = readError ?: response.error
                callback?.onRequestFinished(httpRequestResult)
                // Cleanup runs after the callback, so while the callback runs the task still
                // counts as in flight.
                bdpRequests.remove(task.taskId)
                callbacks.remove(task.taskId)
            }
        })
    }
}
