package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestHeaders
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * createRequestTask / createInnerRequestTask: sends url with method, header and data (text, or the
 * call's native buffer) through the app's HttpRequestService and answers the new requestTaskId at
 * once; the response (statusCode, header, data as text or native buffer by responseType) or the
 * failure follows as an onRequestTaskStateChange event. A developer's request has its own
 * User-Agent and Referer dropped; an inner request is marked as one for the platform's own urls.
 */
class CreateRequestTaskApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        val url = apiInvokeInfo.getParam("url", String::class.java)
        if (url !is String || url.isEmpty()) {
            callback(if (url == null) ErrorFactory.missingParam(apiName, "url") else ErrorFactory.invalidParam(apiName, "url"))
            return
        }
        val method = (apiInvokeInfo.getParam("method", String::class.java) as? String)?.uppercase() ?: "GET"
        val header = apiInvokeInfo.getParam("header", JSONObject::class.java) as? JSONObject
        val responseType = apiInvokeInfo.getParam("responseType", String::class.java) as? String ?: "text"
        val buffers = apiInvokeInfo.getParam("__nativeBuffers__", JSONArray::class.java) as? JSONArray
        val data = when (val value = apiInvokeInfo.getParam("data", String::class.java)) {
            is String -> RequestData(value)
            is JSONObject -> RequestData(value)
            else -> BufferUtils.readBuffers(buffers)?.let { RequestData(it) }
        }
        val inner = apiName == "createInnerRequestTask"
        val taskId = nextTaskId.incrementAndGet()
        val builder = HttpRequestTask.HttpRequestTaskBuilder(url, method).setTaskId(taskId)
            .setResponseType(responseType).setHeaders(header?.let { RequestHeaders(it) }).setData(data)
        builder.extraParam = HttpRequestTask.ExtraParam.ExtraParamBuilder()
            .setDeveloperRequest(!inner).setRequestInnerUrl(inner).build()
        callbackOk(ParamMap2().put("requestTaskId", taskId))
        getContext().getService(HttpRequestService::class.java).onResponse(builder.build(), object : HttpRequestCallback {
            override fun onRequestFinished(result: HttpRequestResult) {
                if (!result.success) {
                    send(apiInvokeInfo, state(taskId, "fail").put("errMsg", result.message))
                    return
                }
                val event = state(taskId, "success").put("statusCode", result.statusCode)
                    .put("header", result.header.toJson())
                val body = result.data
                if (body?.stringData != null) {
                    event.put("data", body.stringData)
                } else if (body?.byteData != null) {
                    event.put("__nativeBuffers__", BufferUtils.toBuffers(body.byteData))
                }
                send(apiInvokeInfo, event)
            }

            override fun onRequestAborted(requestTask: HttpRequestTask) {
                send(apiInvokeInfo, state(taskId, "fail").put("errMsg", "abort"))
            }
        })
    }

    private fun state(taskId: Int, state: String): ParamMap2 = ParamMap2().put("requestTaskId", taskId).put("state", state)

    private fun send(apiInvokeInfo: ApiInvokeInfo, event: ParamMap2) {
        apiInvokeInfo.getApiRuntime().handleApiInvoke(
            ApiInvokeInfo.Builder.create(getApiRuntime(), "onRequestTaskStateChange", EmptyDataStore(event)).build())
    }

    companion object {
        private val nextTaskId = AtomicInteger()
    }
}
