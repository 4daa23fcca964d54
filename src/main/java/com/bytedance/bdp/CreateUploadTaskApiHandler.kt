package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.service.protocol.request.entity.NetCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.NetRequest
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * createUploadTask / createInnerUploadTask: uploads the file at filePath as the form part name (with
 * formData and header) to url through the app's request service and answers the new uploadTaskId at
 * once; progress, the server's answer and failure follow as onUploadTaskStateChange events.
 */
class CreateUploadTaskApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleApi(apiInvokeInfo: ApiInvokeInfo) {
        val params = arrayOf("url", "filePath", "name").map { apiInvokeInfo.getParam(it, String::class.java) }
        for ((i, key) in arrayOf("url", "filePath", "name").withIndex()) {
            val value = params[i]
            if (value !is String || value.isEmpty()) {
                callback(if (value == null) ErrorFactory.missingParam(apiName, key) else ErrorFactory.invalidParam(apiName, key))
                return
            }
        }
        val header = apiInvokeInfo.getParam("header", JSONObject::class.java) as? JSONObject
        val formData = apiInvokeInfo.getParam("formData", JSONObject::class.java) as? JSONObject
        val taskId = nextTaskId.incrementAndGet()
        callbackOk(ParamMap2().put("uploadTaskId", taskId))
        getContext().getService(AbstractRequestHandler::class.java).handlePayload(
            NetRequest(taskId, params[0] as String, params[1] as String, params[2] as String, header, formData), object : NetCallback {
                override fun onProgress(taskId: Int, progress: Int, sent: Long, total: Long) {
                    send(apiInvokeInfo, state(taskId, "progressUpdate").put("progress", progress)
                        .put("totalBytesSent", sent).put("totalBytesExpectedToSend", total))
                }

                override fun onSuccess(taskId: Int, statusCode: Int, data: String) {
                    send(apiInvokeInfo, state(taskId, "success").put("statusCode", statusCode).put("data", data))
                }

                override fun onFail(taskId: Int, message: String) {
                    send(apiInvokeInfo, state(taskId, "fail").put("errMsg", message))
                }
            })
    }

    private fun state(taskId: Int, state: String): ParamMap2 = ParamMap2().put("uploadTaskId", taskId).put("state", state)

    private fun send(apiInvokeInfo: ApiInvokeInfo, event: ParamMap2) {
        apiInvokeInfo.getApiRuntime().handleApiInvoke(
            ApiInvokeInfo.Builder.create(getApiRuntime(), "onUploadTaskStateChange", EmptyDataStore(event)).build())
    }

    companion object {
        private val nextTaskId = AtomicInteger()
    }
}
