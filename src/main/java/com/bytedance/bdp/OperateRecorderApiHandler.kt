package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

/**
 * operateRecorder: start (with duration, sampleRate, encodeBitRate, numberOfChannels, format, frameSize;
 * the ones not given take their usual defaults), pause, resume and stop go to the app's recorder
 * service; the end of a recording comes back as an onRecorderStateChange event (state stop with its
 * tempFilePath, or error with errMsg). Without a recorder service the call is not supported.
 */
class OperateRecorderApiHandler(runtime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : AudioOperationHandler(runtime, apiInfoEntity) {
    override fun handle(params: AudioOperationParams, apiInvokeInfo: ApiInvokeInfo) {
        val recorder = context.getService(RecorderApiBase::class.java)
        if (recorder == null) {
            fail()
            return
        }
        when (params.operationType) {
            "start" -> {
                recorder.setRecordCallback(object : RecorderApiBase.ApiCallback {
                    override fun onRecordFinished(tempFilePath: String, errorLog: String) {
                        val state = JsonDataWrapper()
                        if (tempFilePath.isEmpty()) state.put("state", "error").put("errMsg", errorLog)
                        else state.put("state", "stop").put("tempFilePath", tempFilePath)
                        apiInvokeInfo.getApiRuntime().handleApiInvoke(
                                ApiInvokeInfo.Builder.create(apiRuntime, "onRecorderStateChange", EmptyDataStore(state)).build())
                    }

                    override fun onBufferData(data: ByteArray?, isFirstPkg: Boolean) {
                    }
                })
                recorder.operateRecorder(1, params.duration ?: 60000, params.sampleRate ?: 8000, params.encodeBitRate ?: 48000,
                        params.numberOfChannels ?: 2, params.format ?: "aac", params.frameSize ?: 0)
            }
            "pause" -> recorder.operateRecorder(2)
            "resume" -> recorder.operateRecorder(3)
            else -> recorder.operateRecorder(4)
        }
        callbackOk()
    }
}
