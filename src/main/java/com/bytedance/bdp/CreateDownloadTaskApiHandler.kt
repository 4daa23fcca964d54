package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.service.protocol.request.entity.DownloadCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.DownloadRequest
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * createDownloadTask / createInnerDownloadTask: starts a download of url (with header, into filePath or
 * a temp file) through the app's request service and answers the new downloadTaskId at once; the
 * task's progress, success and failure follow as onDownloadTaskStateChange events.
 */
class CreateDownloadTaskApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        val url = apiInvokeInfo.getParam("url", String::class.java)
        if (url !is String || url.isEmpty()) {
            callback(if (url == null) ErrorFactory.missingParam(apiName, "url") else ErrorFactory.invalidParam(apiName, "url"))
            return
        }
        val header = apiInvokeInfo.getParam("header", JSONObject::class.java) as? JSONObject
        val filePath = apiInvokeInfo.getParam("filePath", String::class.java) as? String
        val taskId = nextTaskId.incrementAndGet()
        callbackOk(ParamMap2().put("downloadTaskId", taskId))
        getContext().getService(AbstractRequestHandler::class.java).handleEntity(
            DownloadRequest(taskId, url, header, filePath), object : DownloadCallback {
                override fun onProgress(taskId: Int, progress: Int, written: Long, total: Long) {
                    send(apiInvokeInfo, state(taskId, "progressUpdate").put("progress", progress)
                        .put("totalBytesWritten", written).put("totalBytesExpectedToWrite", total))
                }

                override fun onSuccess(taskId: Int, statusCode: Int, filePath: String) {
                    send(apiInvokeInfo, state(taskId, "success").put("statusCode", statusCode).put("tempFilePath", filePath))
                }

                override fun onFail(taskId: Int, message: String) {
                    send(apiInvokeInfo, state(taskId, "fail").put("errMsg", message))
                }
            })
    }

    private fun state(taskId: Int, state: String): ParamMap2 = ParamMap2().put("downloadTaskId", taskId).put("state", state)

    private fun send(apiInvokeInfo: ApiInvokeInfo, event: ParamMap2) {
        apiInvokeInfo.getApiRuntime().handleApiInvoke(
            ApiInvokeInfo.Builder.create(getApiRuntime(), "onDownloadTaskStateChange", EmptyDataStore(event)).build())
    }

    companion object {
        private val nextTaskId = AtomicInteger()
    }
}
