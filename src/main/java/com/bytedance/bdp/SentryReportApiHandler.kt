/*
 * Builds an HTTP request from the parsed url, method, data and headers, and sends it through the
 * HttpRequestService. The API call completes once the request ends. Neither the response nor its
 * status is read: the finished and aborted callbacks both report success, so the caller cannot
 * tell them apart.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestHeaders
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask

class SentryReportApiHandler (
        context: SandboxAppApiRuntime,
        apiInfoEntity: ApiInfoEntity
) : UrlRequestApiBase(context, apiInfoEntity) {
    private val TAG = "SentryReportApiHandler"
    override fun handleRequest(paramParser: UrlRequestApiBase.RequestParams, apiInvokeInfo: ApiInvokeInfo) {
        // Data and headers are wrapped in RequestData and RequestHeaders, the types the task
        // builder's setters take.
        val httpRequestTask = HttpRequestTask.HttpRequestTaskBuilder(paramParser.url, paramParser.method)
                .setData(RequestData(paramParser.data))
                .setHeaders(RequestHeaders(paramParser.header))
                .build()
        BdpLogger.d(TAG, "httpRequestTask:", httpRequestTask)
        getContext().getService(HttpRequestService::class.java)
                .onResponse(httpRequestTask, object : HttpRequestCallback {
                    // Reports success whatever the HTTP status in requestResult is.
                    override fun onRequestFinished(requestResult: HttpRequestResult) {
                        callbackOk()
                    }

                    override fun onRequestAborted(requestTask: HttpRequestTask) {
                        callbackOk()
                    }
                })
    }

}
