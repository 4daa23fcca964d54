package com.bytedance.bdp

import android.os.SystemClock
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestHeaders
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import com.bytedance.retrofit2.client.OkClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http.HttpMethod
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's request service (AppContextImpl registers it as HttpRequestService): runs each request
 * task over OkHttp with the headers buildRequestHeaders gives, answers it through its callback and
 * reports its outcome; "abort" cancels a running task, whose callback then hears the abort.
 */
class HttpRequestServiceImpl(context: ApiContext) : HttpRequestService(context) {
    private class Running(val task: HttpRequestTask, val callback: HttpRequestCallback, val call: Call)

    private val running = ConcurrentHashMap<Int, Running>()

    override fun applyHeaders(paramHttpRequestTask: HttpRequestTask, paramMap: MutableMap<String, String?>) {
    }

    override fun performRequest(paramHttpRequestTask: HttpRequestTask): HttpRequestResult {
        val start = SystemClock.elapsedRealtime()
        return try {
            client.newCall(buildRequest(paramHttpRequestTask)).execute().use { finish(paramHttpRequestTask, it, start) }
        } catch (e: IOException) {
            fail(paramHttpRequestTask, e, start)
        } catch (e: IllegalArgumentException) {
            fail(paramHttpRequestTask, e, start)
        }
    }

    override fun onResponse(paramHttpRequestTask: HttpRequestTask, response: HttpRequestCallback) {
        val task = paramHttpRequestTask
        val start = SystemClock.elapsedRealtime()
        val request = try {
            buildRequest(task)
        } catch (e: IllegalArgumentException) {
            response.onRequestFinished(fail(task, e, start))
            return
        }
        val entry = Running(task, response, client.newCall(request))
        running[task.taskId] = entry
        entry.call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // An aborted task was answered by onError already.
                if (running.remove(task.taskId, entry)) {
                    response.onRequestFinished(fail(task, e, start))
                }
            }

            override fun onResponse(call: Call, httpResponse: Response) {
                httpResponse.use {
                    val result = try {
                        finish(task, it, start)
                    } catch (e: IOException) {
                        fail(task, e, start)
                    }
                    if (running.remove(task.taskId, entry)) {
                        response.onRequestFinished(result)
                    }
                }
            }
        })
    }

    /** Only "abort" is known: the running task's call is cancelled and its callback hears the abort. */
    override fun onError(code: Int, message: String) {
        if (message == "abort") {
            val entry = running.remove(code) ?: return
            entry.call.cancel()
            entry.callback.onRequestAborted(entry.task)
        }
    }

    private fun buildRequest(task: HttpRequestTask): Request {
        val headers = buildRequestHeaders(task)
        val builder = Request.Builder().url(OkClient.mapUrl(task.url))
        for ((name, value) in headers) {
            builder.addHeader(name, value!!)
        }
        val method = (task.method ?: "GET").uppercase()
        val contentType = headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value
        val body = if (HttpMethod.permitsRequestBody(method)) {
            RequestBody.create(contentType?.let { MediaType.parse(it) }, task.data?.toBytes() ?: ByteArray(0))
        } else {
            null
        }
        return builder.method(method, body).build()
    }

    private fun finish(task: HttpRequestTask, response: Response, start: Long): HttpRequestResult {
        val headers = LinkedHashMap<String, String>()
        for (name in response.headers().names()) {
            headers[name] = response.header(name)!!
        }
        val body = response.body()!!
        val data = if (task.responseType == null || task.responseType == "text") RequestData(body.string()) else RequestData(body.bytes())
        reportRequestResult(true, false, REQUEST_TYPE, SystemClock.elapsedRealtime() - start, task.url, response.message(), null)
        return HttpRequestResult(task.taskId, true, response.code(), RequestHeaders(headers), data, task.responseType)
    }

    private fun fail(task: HttpRequestTask, e: Exception, start: Long): HttpRequestResult {
        reportRequestResult(false, false, REQUEST_TYPE, SystemClock.elapsedRealtime() - start, task.url, e.message, e)
        val result = HttpRequestResult(task.taskId)
        result.message = e.toString()
        result.failThrowable = e
        result.responseType = task.responseType
        return result
    }

    companion object {
        private const val REQUEST_TYPE = "okhttp"
        private val client = OkHttpClient()
    }
}
